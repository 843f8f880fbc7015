// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The data at a path, optionally only the children whose child orderByChild equals equalTo.
 * Each listener added gets one snapshot of the file's content at that moment, posted to the main
 * thread as the real client delivers; removeEventListener cancels a delivery not yet made.
 */
public class Query {
    /** Listeners with a delivery on its way, each with the token of its latest registration. */
    private static final Map<ValueEventListener, Object> PENDING =
            Collections.synchronizedMap(new HashMap<ValueEventListener, Object>());

    final String path;
    private final String orderByChild;
    private final Boolean equalTo;

    Query(String path, String orderByChild, Boolean equalTo) {
        this.path = path;
        this.orderByChild = orderByChild;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(this.path, path, null);
    }

    public Query equalTo(boolean value) {
        return new Query(path, orderByChild, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        PENDING.remove(listener);
    }

    private void deliver(final ValueEventListener listener) {
        final Object token = new Object();
        PENDING.put(listener, token);
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        File file = new File(System.getProperty("firebase.database.json", "stubs/database.json"));
        try {
            snapshot = select(read(file));
        } catch (IOException | RuntimeException e) {
            error = new DatabaseError("Can't read the database file " + file.getAbsolutePath() + ": " + e,
                    e.toString());
        }
        final DataSnapshot data = snapshot;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removed (or added again) meanwhile: this delivery is no longer wanted.
                if (!PENDING.remove(listener, token)) {
                    return;
                }
                if (failure == null) {
                    listener.onDataChange(data);
                } else {
                    listener.onCancelled(failure);
                }
            }
        });
    }

    /** Parses the whole file as one strict JSON document into the root node. */
    private static Object read(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonReader json = new JsonReader(in);
            JsonElement root = new Gson().getAdapter(JsonElement.class).read(json);
            if (json.peek() != JsonToken.END_DOCUMENT) {
                throw new MalformedJsonException("text after the JSON document");
            }
            return DataSnapshot.node(root);
        }
    }

    private DataSnapshot select(Object root) {
        DataSnapshot snapshot = new DataSnapshot(null, root).child(path);
        if (orderByChild == null || equalTo == null) {
            return snapshot;
        }
        Map<String, Object> kept = new TreeMap<>(DataSnapshot.KEY_ORDER);
        for (DataSnapshot child : snapshot.getChildren()) {
            if (equalTo.equals(child.child(orderByChild).node)) {
                kept.put(child.getKey(), child.node);
            }
        }
        return new DataSnapshot(snapshot.getKey(), kept.isEmpty() ? null : kept);
    }
}
