// Stand-in for the Firebase Realtime Database SDK class of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
package com.google.firebase.database;

/** Why a listener was cancelled. This stand-in never cancels one. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
