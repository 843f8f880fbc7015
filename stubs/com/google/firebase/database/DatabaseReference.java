// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

/**
 * A location in the database, as a slash-separated path from the root ("" is the root).
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }
}
