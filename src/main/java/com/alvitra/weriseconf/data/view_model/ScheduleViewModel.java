/*
 * Exposes a SnapshotLiveData built on the database root reference as LiveData of DataSnapshot,
 * held by a ViewModel so observers keep the same instance across configuration changes.
 */
package com.alvitra.weriseconf.data.view_model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.alvitra.weriseconf.data.livedata.SnapshotLiveData;

public class ScheduleViewModel extends ViewModel {
    /**
     * Static, so every instance shares one root reference, obtained when the class is first
     * loaded.
     */
    private static final DatabaseReference REF =
            FirebaseDatabase.getInstance().getReference();
    private final SnapshotLiveData liveData = new SnapshotLiveData(REF);

    public LiveData<DataSnapshot> getDataSnapshotLiveData() {
        return liveData;
    }
}
