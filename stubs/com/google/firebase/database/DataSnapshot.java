// Stand-in for the Firebase Realtime Database SDK class of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** An unchanging view of one node (a query's result, for a query) and of its location. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    /** The children in key order (in query order for a query). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.childKey((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The snapshot of a descendant ("a/b" works); a missing one does not exist. */
    public DataSnapshot child(String path) {
        List<String> relative = FirebaseDatabase.append(Collections.<String>emptyList(), path);
        return new DataSnapshot(ref.child(path), FirebaseDatabase.nodeAt(node, relative));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A Map<String, Object> (a fresh copy), String, Long, Double, Boolean, or null. */
    public Object getValue() {
        // Always a map here; the real SDK gives a List when the keys look like array indices.
        return FirebaseDatabase.copy(node);
    }

    /** The value as valueType: String, Integer, Long, ... or an object with a no-argument constructor. */
    public <T> T getValue(Class<T> valueType) {
        if (node == null) return null;
        Object value = getValue();
        if (valueType.isInstance(value)) return valueType.cast(value);
        // Gson maps fields and converts a number asked for as String; the real mapper uses getters
        // and public fields and throws DatabaseException for that case.
        return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(node), valueType);
    }
}
