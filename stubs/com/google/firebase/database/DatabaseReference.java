// Stand-in for the Firebase Realtime Database SDK class of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A location in the tree: only its path is kept, so it follows the current FirebaseDatabase. */
public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, 0);
    }

    /** pathString may hold several segments ("a/b/c"). */
    public DatabaseReference child(String pathString) {
        // No check on key characters here; the real SDK throws DatabaseException for '.', '#',
        // '$', '[' or ']'.
        return new DatabaseReference(FirebaseDatabase.append(path, pathString));
    }

    /** One key, taken whole (keys read from the tree). */
    DatabaseReference childKey(String key) {
        List<String> longer = new ArrayList<>(path);
        longer.add(key);
        return new DatabaseReference(Collections.unmodifiableList(longer));
    }

    /**
     * Replaces the value here (null removes it). Objects are stored as the maps and leaves of their
     * JSON form. The task completes on the main thread, after the listeners have been told.
     */
    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.getInstance().write(path, value);
    }

    /** A child with a new unique key; keys made later sort later. Nothing is written. */
    public DatabaseReference push() {
        // These keys are 13 characters; real push IDs have 20, ending in random ones.
        return childKey(FirebaseDatabase.newPushKey());
    }

    /** The last path segment, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
