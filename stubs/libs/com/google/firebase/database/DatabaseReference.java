// Stands in for Firebase's DatabaseReference: one GET of <firebase.database.url>/<path>.json per listener,
// delivered unless the listener was removed by then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseReference {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DatabaseReference");
        t.setDaemon(true);
        return t;
    });

    private final String path;
    private final Set<ValueEventListener> listeners = ConcurrentHashMap.newKeySet();

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        listeners.add(listener);
        POOL.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("firebase.database.url") + "/" + path + ".json").openConnection();
                if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode());
                Object value;
                try (InputStream in = c.getInputStream()) {
                    value = new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
                }
                // A top-level array or primitive fails this cast and reaches onCancelled, whereas
                // Firebase puts any value in the snapshot.
                DataSnapshot snapshot = new DataSnapshot(value == JSONObject.NULL ? null : (JSONObject) value);
                // One delivery per listener here; Firebase calls onDataChange again on every
                // change until removed.
                main.post(() -> { if (listeners.contains(listener)) listener.onDataChange(snapshot); });
            } catch (Exception e) {
                main.post(() -> { if (listeners.contains(listener)) listener.onCancelled(new DatabaseError(e.toString())); });
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
