// Stand-in for the Firebase Realtime Database SDK class of the same name
// (com.google.firebase:firebase-database), which no registry here serves.
// Written from the app's calls: one in-memory tree per FirebaseApp, no server.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The database of the current FirebaseApp. The tree is nested maps in key order with String, Long,
 * Double and Boolean leaves; a map is never changed once it is in the tree (a write copies the maps
 * along its path), so snapshots can share it. Listeners and task results are posted to the main
 * thread. If the system property "firebase.database.json" names a file, a new instance starts with
 * that JSON as its tree.
 */
public class FirebaseDatabase {
    static final String SEED_PROPERTY = "firebase.database.json";

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null || y != null) return x != null ? -1 : 1;
            return a.compareTo(b);
        }
    };

    /** Maps objects to the tree and back; properties are named as bean getters name them (getPID -> "pid"). */
    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(f -> beanName(f.getName())).create();

    private static FirebaseDatabase current;
    private static long lastPushStamp;

    private final FirebaseApp app;
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        String file = System.getProperty(SEED_PROPERTY);
        if (file != null && !file.isEmpty()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = toNode(JsonParser.parseReader(in));
            } catch (IOException | JsonParseException e) {
                throw new IllegalStateException("Cannot load " + SEED_PROPERTY + " file " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        // No database URL is needed; the real getInstance throws DatabaseException when the app's
        // options lack one.
        FirebaseApp app = FirebaseApp.getInstance();
        if (current == null || current.app != app) {
            current = new FirebaseDatabase(app);
        }
        return current;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Posts the query's current snapshot to the listener, and keeps it for later writes unless once. */
    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        deliver(query, listener);
        if (!once) {
            registrations.add(new Registration(query, listener));
        }
    }

    synchronized void unlisten(Query query, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.query.path.equals(query.path));
    }

    /** Replaces the node at path (null removes it), then tells the listeners at, above or below it. */
    synchronized Task<Void> write(List<String> path, Object value) {
        // Gson serializes every field, private ones and Java arrays too; the real SDK reads
        // getters and public fields and throws DatabaseException for arrays.
        root = put(root, path, 0, toNode(GSON.toJsonTree(value)));
        for (Registration r : registrations) {
            int n = Math.min(r.query.path.size(), path.size());
            if (r.query.path.subList(0, n).equals(path.subList(0, n))) {
                // Delivers on every related write, even when the data did not change; the real SDK
                // raises a value event only when the snapshot changes.
                deliver(r.query, r.listener);
            }
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(() -> done.setResult(null));
        return done.getTask();
    }

    private void deliver(Query query, final ValueEventListener listener) {
        final DataSnapshot snapshot = query.snapshotOf(root);
        post(() -> listener.onDataChange(snapshot));
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A key that sorts after every key made before it: time in ms and a counter, 12 base-36 digits. */
    static synchronized String newPushKey() {
        lastPushStamp = Math.max(System.currentTimeMillis() << 12, lastPushStamp + 1);
        String digits = Long.toString(lastPushStamp, 36);
        return "-" + "000000000000".substring(digits.length()) + digits;
    }

    /** base plus the segments of a "a/b/c" path; segments are kept as given. */
    static List<String> append(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) out.add(segment);
        }
        return Collections.unmodifiableList(out);
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        if (value == null && !(node instanceof Map)) return node;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key); else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    /** JSON to tree: objects and arrays become maps (empty ones vanish), integral numbers Long. */
    static Object toNode(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal number = p.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notALong) {
                return number.doubleValue();
            }
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) putIfPresent(map, String.valueOf(i), toNode(array.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                putIfPresent(map, entry.getKey(), toNode(entry.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    /** A mutable copy of a node, maps in key order, as DataSnapshot.getValue() gives it. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        // Gives a key-ordered map, where the real getValue() returns a HashMap with no guaranteed
        // order.
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
        return out;
    }

    private static Integer asInt(String key) {
        int length = key.length();
        if (length == 0 || length > 11) return null;
        for (int i = 0; i < length; i++) {
            char c = key.charAt(i);
            if (!(c >= '0' && c <= '9') && !(c == '-' && i == 0 && length > 1)) return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n && String.valueOf(n).equals(key) ? (int) n : null;
    }

    private static String beanName(String field) {
        char[] c = field.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
