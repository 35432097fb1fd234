/* Small working replacement for Firebase Realtime Database (not the real SDK): one JSON tree in memory for the process. */
// A node is addressed by its path, split on "/". Values go to and from JSON with Gson; a null
// value removes the node, and a missing node reads as null.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    private List<String> segments() {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/"))
            if (!s.isEmpty())
                list.add(s);
        return list;
    }

    public void setValue(Object value) {
        List<String> keys = segments();
        synchronized (database) {
            JsonObject node = database.root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                JsonElement next = node.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(key, next);
                }
                node = next.getAsJsonObject();
            }
            String last = keys.get(keys.size() - 1);
            if (value == null)
                node.remove(last);
            else
                node.add(last, new Gson().toJsonTree(value));
        }
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : segments()) {
                if (node == null || !node.isJsonObject())
                    return null;
                node = node.getAsJsonObject().get(key);
            }
            return node == null ? null : node.deepCopy();
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }
}
