// Stand-in for the Firebase Realtime Database SDK interface of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
package com.google.firebase.database;

/** Gets snapshots on the main thread. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    /** Never called by this stand-in: there are no permissions to refuse. */
    void onCancelled(DatabaseError error);
}
