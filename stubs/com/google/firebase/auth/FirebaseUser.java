// Stand-in for the Firebase Auth SDK class of the same name (com.google.firebase:firebase-auth),
// which no registry here serves. The real class is abstract; this one is a plain holder.
package com.google.firebase.auth;

/** A signed-in account. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
