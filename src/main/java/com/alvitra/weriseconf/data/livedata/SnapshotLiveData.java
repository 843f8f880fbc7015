package com.alvitra.weriseconf.data.livedata;

import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * The snapshot at a database location as LiveData. It listens only while it has active
 * observers; each snapshot the database delivers becomes the value.
 */
public class SnapshotLiveData extends LiveData<DataSnapshot> {
    private static final String LOG_TAG = "SnapshotLiveData";

    private final DatabaseReference reference;
    private final ValueEventListener listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            setValue(dataSnapshot);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // The value stays as it was, so observers keep what they last showed.
            Log.e(LOG_TAG, "Can't listen to the database: " + databaseError.getMessage());
        }
    };

    public SnapshotLiveData(DatabaseReference reference) {
        this.reference = reference;
    }

    @Override
    protected void onActive() {
        reference.addValueEventListener(listener);
    }

    @Override
    protected void onInactive() {
        reference.removeEventListener(listener);
    }
}
