// Stands in for the Firebase Realtime Database client: REST reads from System property firebase.database.url.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private boolean used;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    // No cache is kept, and each read is a one-shot GET: nothing to persist, drop or reopen. As in Firebase, it
    // may only be called before the first reference is taken.
    public void setPersistenceEnabled(boolean enabled) {
        if (used) throw new DatabaseException("Calls to setPersistenceEnabled() must be made before any other usage of FirebaseDatabase instance.");
    }

    public void goOffline() {
    }

    public void goOnline() {
    }

    public DatabaseReference getReference(String path) {
        used = true;
        return new DatabaseReference(path);
    }
}
