/*
 * Stand-in for the Firebase Realtime Database client and its server: see FirebaseDatabase.
 * Listeners are answered on the main thread after the call that registered them has returned, as
 * the real client does; a removed listener gets nothing more. A value listener is answered again
 * whenever DatabaseReference.setValue writes at, above or below its path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {

    final List<String> path;
    /** Each value listener, with the database file and the path that it listens at. */
    private static final Map<ValueEventListener, List<String>> VALUE_LISTENERS = new IdentityHashMap<>();
    /**
     * The set is held per Query object, so, unlike the real client, removing a listener through
     * another Query of the same path does nothing.
     */
    private final Set<ChildEventListener> childListeners = Collections.newSetFromMap(new IdentityHashMap<ChildEventListener, Boolean>());

    Query(List<String> path) {
        this.path = path;
    }

    /** Every answer is read from the file, so there is no cache to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        List<String> at = at();
        // The map is keyed by listener alone, so adding one listener at a second path drops its
        // first registration, whereas the real client keeps both.
        VALUE_LISTENERS.put(listener, at);
        answer(listener, at, false);
        return listener;
    }

    /** Answers listener once, with the data as it is then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        answer(listener, at(), true);
    }

    /** Posts an answer to listener, given when it is still registered at at, or when once. */
    private static void answer(final ValueEventListener listener, final List<String> at, final boolean once) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (once || at.equals(VALUE_LISTENERS.get(listener))) {
                    try {
                        listener.onDataChange(FirebaseDatabase.read(at.subList(1, at.size())));
                    } catch (IOException | JSONException e) {
                        listener.onCancelled(new DatabaseError(e.toString()));
                    }
                }
            }
        });
    }

    /** Answers again each value listener at, above or below this path, after a write here. */
    void changed() {
        List<String> written = at();
        for (Map.Entry<ValueEventListener, List<String>> entry : VALUE_LISTENERS.entrySet()) {
            int common = Math.min(written.size(), entry.getValue().size());
            if (written.subList(0, common).equals(entry.getValue().subList(0, common))) {
                answer(entry.getKey(), entry.getValue(), false);
            }
        }
    }

    /** The database file that is set now, followed by this path. */
    private List<String> at() {
        List<String> at = new ArrayList<>();
        at.add(System.getProperty(FirebaseDatabase.FILE_PROPERTY));
        at.addAll(path);
        return at;
    }

    /**
     * Unlike the real client, only onChildAdded is ever given, once for each child present at the
     * time; later writes never reach child listeners.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        childListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (childListeners.contains(listener)) {
                    try {
                        addChildren(listener, FirebaseDatabase.read(path));
                    } catch (IOException | JSONException e) {
                        listener.onCancelled(new DatabaseError(e.toString()));
                    }
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        if (at().equals(VALUE_LISTENERS.get(listener))) {
            VALUE_LISTENERS.remove(listener);
        }
    }

    public void removeEventListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    /** Gives onChildAdded for each child, in the database's key order, with the previous key. */
    private void addChildren(ChildEventListener listener, DataSnapshot snapshot) {
        if (!(snapshot.node instanceof JSONObject)) {
            return;
        }
        JSONObject children = (JSONObject) snapshot.node;
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = children.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys, DataSnapshot.KEY_ORDER);
        String previous = null;
        for (String key : keys) {
            if (!childListeners.contains(listener)) {
                return;
            }
            listener.onChildAdded(snapshot.child(key), previous);
            previous = key;
        }
    }
}
