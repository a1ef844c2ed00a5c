// Stand-in for Firebase Realtime Database: a path in the JSON file that the system property
// firebase.database names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the file once and delivers the value at this path on the main thread, after the caller
     * has returned, as Firebase does, unless it has been removed by then; a file that can't be read
     * goes to onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                JsonElement value;
                try (Reader reader = new InputStreamReader(
                        new FileInputStream(System.getProperty("firebase.database")), StandardCharsets.UTF_8)) {
                    value = new JsonParser().parse(reader);
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                for (String key : path.split("/")) {
                    value = value instanceof JsonObject && ((JsonObject) value).has(key)
                            ? ((JsonObject) value).get(key) : JsonNull.INSTANCE;
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
