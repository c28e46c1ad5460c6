/*
 * Stand-in for the Firebase Realtime Database client and its server: see FirebaseDatabase.
 */
package com.google.firebase.database;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String key) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(childPath);
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes value here in the database file (null deletes), as a client's write reaches the server. */
    public void setValue(Object value) {
        // The real setValue returns a Task that reports failure; this stub returns nothing and
        // throws DatabaseException instead.
        try {
            FirebaseDatabase.write(path, value);
        } catch (IOException | JSONException e) {
            throw new DatabaseException(e.toString());
        }
        changed();
    }
}
