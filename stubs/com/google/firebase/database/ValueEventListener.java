// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

/**
 * Gets the data at a query's location, or the error that kept it from being read. Both calls come
 * on the main thread.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
