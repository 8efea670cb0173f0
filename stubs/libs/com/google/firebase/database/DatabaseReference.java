// Stands in for Firebase's DatabaseReference: one GET of <firebase.database.url>/<path>.json per listener.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DatabaseReference {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DatabaseReference");
        t.setDaemon(true);
        return t;
    });

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("firebase.database.url") + "/" + path + ".json").openConnection();
                if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode());
                Object value;
                try (InputStream in = c.getInputStream()) {
                    value = new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
                }
                DataSnapshot snapshot = new DataSnapshot(value == JSONObject.NULL ? null : (JSONObject) value);
                main.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
            }
        });
        return listener;
    }
}
