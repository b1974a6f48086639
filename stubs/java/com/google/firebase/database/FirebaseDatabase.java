/*
 * Stand-in for the realtime database client (no registry here serves it): a small local database
 * that reads its whole tree from a JSON data file, by default stubs/database.json, or the file
 * that the system property "firebase.database.file" names. Listeners get the file's values on
 * the main thread, as the real client delivers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private final String path;
    private final Object root;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String path) {
        this.path = path;
        Object tree;
        try {
            String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            tree = toValue(new JSONObject(json));
        } catch (Exception e) {
            tree = null;
        }
        this.root = tree;
    }

    /** The database of the data file that the setting names now. */
    public static synchronized FirebaseDatabase getInstance() {
        String file = System.getProperty(FILE_PROPERTY, "stubs/database.json");
        if (instance == null || !instance.path.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The value at a slash-separated path: a String, Long, Double, Boolean, Map or null. */
    Object valueAt(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static Object toValue(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            Map<String, Object> map = new TreeMap<>();
            for (int i = 0; i < array.length(); i++) {
                map.put(String.valueOf(i), toValue(array.get(i)));
            }
            return map;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        if (json == JSONObject.NULL) return null;
        return json;
    }

    static List<String> childKeys(Object value) {
        List<String> keys = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) keys.add((String) key);
        }
        return keys;
    }
}
