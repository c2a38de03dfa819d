// Stand-in for the Firebase Realtime Database, which no registry here serves: an in-memory tree of
// values (maps of children) that lives in this process and starts empty. Only the members the app calls.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private Object root;
    final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private long pushes;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return new DatabaseReference(this, keys);
    }

    String pushKey() {
        return String.format("-%019d", ++pushes);
    }

    DataSnapshot snapshot(List<String> keys) {
        return new DataSnapshot(get(root, keys));
    }

    void addListener(List<String> keys, ValueEventListener listener) {
        listeners.put(listener, keys);
        listener.onDataChange(snapshot(keys));
    }

    // Writes the value (null removes it) and tells each listener whose data it changed.
    void set(List<String> keys, Object value) {
        Object before = root;
        root = put(root, keys, value);
        for (Map.Entry<ValueEventListener, List<String>> listener : new ArrayList<>(listeners.entrySet())) {
            if (!Objects.equals(get(before, listener.getValue()), get(root, listener.getValue()))) {
                listener.getKey().onDataChange(snapshot(listener.getValue()));
            }
        }
    }

    private static Object get(Object node, List<String> keys) {
        for (String key : keys) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    // Returns a copy of node with value at keys; maps left empty are dropped, as the database does.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> keys, Object value) {
        if (keys.isEmpty()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<>();
        Object child = put(map.get(keys.get(0)), keys.subList(1, keys.size()), value);
        if (child == null) {
            map.remove(keys.get(0));
        } else {
            map.put(keys.get(0), child);
        }
        return map.isEmpty() ? null : map;
    }
}
