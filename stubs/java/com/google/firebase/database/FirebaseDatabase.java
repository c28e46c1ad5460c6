/*
 * Stand-in for the Firebase Realtime Database client and its server, which no registry serves.
 * The database's contents are a JSON tree, as the Realtime Database exports it, read from the file
 * that the system property firebase.database.file names. Every listener is answered from that
 * file as it is when the answer is made; setValue writes into the file.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * The real getInstance needs an initialized default FirebaseApp; this stub needs none.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(List.of());
    }

    /** The snapshot at path of the file's tree, as it is now. */
    static DataSnapshot read(List<String> path) throws IOException, JSONException {
        DataSnapshot snapshot = new DataSnapshot(INSTANCE.getReference(), tree());
        for (String key : path) {
            snapshot = snapshot.child(key);
        }
        return snapshot;
    }

    /** Puts value (a leaf, a Map or null, which deletes) at path of the file's tree. */
    static void write(List<String> path, Object value) throws IOException, JSONException {
        JSONObject tree = tree();
        JSONObject parent = tree;
        for (String key : path.subList(0, path.size() - 1)) {
            if (parent.optJSONObject(key) == null) {
                parent.put(key, new JSONObject());
            }
            parent = parent.getJSONObject(key);
        }
        // org.json's put removes the key when given null; unlike the real database, which also
        // removes parents left empty, this stub keeps them as empty objects.
        parent.put(path.get(path.size() - 1), value == null ? null : JSONObject.wrap(value));
        Files.write(file().toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file's whole tree, as it is now. */
    private static JSONObject tree() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(file().toPath()), StandardCharsets.UTF_8));
    }

    private static File file() throws IOException {
        String name = System.getProperty(FILE_PROPERTY);
        if (name == null) {
            throw new IOException("No database file: set the system property " + FILE_PROPERTY);
        }
        return new File(name);
    }
}
