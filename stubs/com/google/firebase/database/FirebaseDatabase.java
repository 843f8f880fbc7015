// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

/**
 * The database: a JSON document (the content as Firebase exports it) in the file that the system
 * property firebase.database.json names, stubs/database.json by default. The file is read afresh
 * each time a listener is added.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /**
     * The data is always on hand in the local file, so there is no cache to turn on or off.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }
}
