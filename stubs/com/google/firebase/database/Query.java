// Stand-in for the Firebase Realtime Database SDK class of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A path plus query parameters; every operation goes to FirebaseDatabase.getInstance() at the time
 * it runs. Children always come in key order: orderByChild only names the child that equalTo
 * compares, and limitToFirst keeps the first children that pass.
 */
public class Query {
    final List<String> path;
    private final String orderBy;
    private final String equalTo;
    private final int limit;

    Query(List<String> path, String orderBy, String equalTo, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    /** The listener gets a snapshot soon and again after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false);
        return listener;
    }

    /** The listener gets no snapshot of this path after later writes. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(this, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, true);
    }

    public Query orderByChild(String path) {
        // A second orderByChild replaces the first; the real SDK throws when an order is set
        // already.
        return new Query(this.path, path, equalTo, limit);
    }

    public Query equalTo(String value) {
        // A second equalTo likewise replaces the first, where the real SDK throws.
        return new Query(path, orderBy, value, limit);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        // A second limit replaces the first; the real SDK throws IllegalArgumentException when a
        // limit is set already.
        return new Query(path, orderBy, equalTo, limit);
    }

    public void keepSynced(boolean keepSynced) {
        // Everything is local already.
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshotOf(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if ((equalTo != null || limit > 0) && node instanceof Map) {
            List<String> childPath = orderBy == null ? null
                    : FirebaseDatabase.append(Collections.<String>emptyList(), orderBy);
            TreeMap<String, Object> kept = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                if (limit > 0 && kept.size() == limit) break;
                // Without orderByChild, equalTo would compare priorities, which no node has here.
                if (equalTo == null
                        || childPath != null && equalTo.equals(FirebaseDatabase.nodeAt(child.getValue(), childPath))) {
                    kept.put(child.getKey(), child.getValue());
                }
            }
            node = kept.isEmpty() ? null : kept;
        }
        return new DataSnapshot(new DatabaseReference(path), node);
    }
}
