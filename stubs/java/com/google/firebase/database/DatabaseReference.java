/*
 * Stand-in for the realtime database client: a place in the local tree of FirebaseDatabase.
 */
package com.google.firebase.database;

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

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Calls onChildAdded once for each child, in key order, with the key before it. */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                Object value = database.valueAt(path);
                List<String> keys = FirebaseDatabase.childKeys(value);
                String previous = null;
                for (String key : keys) {
                    listener.onChildAdded(new DataSnapshot(key, ((java.util.Map<?, ?>) value).get(key)), previous);
                    previous = key;
                }
            }
        });
        return listener;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // The value is delivered only once, as a single-value read is; the real client calls
        // onDataChange again after each later change until the listener is removed.
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(getKey(), database.valueAt(path)));
            }
        });
    }
}
