// Stands in for the Firebase Realtime Database client: REST reads from System property firebase.database.url.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    // No cache is kept, and each read is a one-shot GET: nothing to persist, drop or reopen.
    public void setPersistenceEnabled(boolean enabled) {
    }

    public void goOffline() {
    }

    public void goOnline() {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
