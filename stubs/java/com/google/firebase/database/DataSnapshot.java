/*
 * Stand-in for the Firebase Realtime Database client and its server: see FirebaseDatabase.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataSnapshot {

    /** The database's key order: keys that are 32-bit integers first, by value, then the rest. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = integer(a), y = integer(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }

        private Long integer(String key) {
            if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
                return null;
            }
            long value = Long.parseLong(key);
            return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? value : null;
        }
    };

    private final DatabaseReference ref;
    final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node == JSONObject.NULL ? null : node;
    }

    /**
     * Only one literal key is looked up in this stub, so a slash-separated path finds nothing,
     * unlike Firebase, where child accepts a relative path.
     */
    public DataSnapshot child(String key) {
        return new DataSnapshot(ref.child(key), node instanceof JSONObject ? ((JSONObject) node).opt(key) : null);
    }

    public boolean hasChild(String key) {
        return child(key).node != null;
    }

    /** A leaf's value, a Map of an inner node's children, or null where there is no node. */
    public Object getValue() {
        // An inner node always becomes a Map in this stub, even with integer keys, where Firebase
        // may give a List.
        return value(node);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    private static Object value(Object node) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Map<String, Object> children = new HashMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                children.put(key, value(object.opt(key)));
            }
            return children;
        }
        return node instanceof Integer ? Long.valueOf((Integer) node) : node;
    }
}
