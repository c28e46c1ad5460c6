/*
 * Stand-in for the Firebase Realtime Database client and its server: see FirebaseDatabase.
 * Listeners are answered on the main thread after the call that registered them has returned, as
 * the real client does; a removed listener gets nothing more.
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
import java.util.Set;

public class Query {

    final List<String> path;
    private final Set<ValueEventListener> valueListeners = Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());
    private final Set<ChildEventListener> childListeners = Collections.newSetFromMap(new IdentityHashMap<ChildEventListener, Boolean>());

    Query(List<String> path) {
        this.path = path;
    }

    /** Every answer is read from the file, so there is no cache to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        valueListeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valueListeners.contains(listener)) {
                    try {
                        listener.onDataChange(FirebaseDatabase.read(path));
                    } catch (IOException | JSONException e) {
                        listener.onCancelled(new DatabaseError(e.toString()));
                    }
                }
            }
        });
        return listener;
    }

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
        valueListeners.remove(listener);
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
