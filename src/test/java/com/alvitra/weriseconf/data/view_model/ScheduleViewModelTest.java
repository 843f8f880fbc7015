/*
 * Checks how the schedule view model's live data and the app's screens behave against the JSON
 * file named by the "firebase.database.json" system property. The first test shows that a snapshot
 * arrives only once an observer stays attached while the main looper runs. The second test points
 * the property at a file that does not exist. It then walks the main, filter, info and session
 * screens to show that each one stays empty instead of failing. The property value captured when
 * the test instance is built is put back after every test.
 */
package com.alvitra.weriseconf.data.view_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.MainActivity;
import com.alvitra.weriseconf.activities.SessionActivity;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.fragments.ScheduleFragment;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleViewModelTest {

    /**
     * Read when JUnit builds the test instance, so it is read before any test changes the
     * property. It falls back to stubs/database.json when the property is unset.
     */
    private final String database =
            System.getProperty("firebase.database.json", "stubs/database.json");

    @After
    public void restoreDatabase() {
        // Runs even when a test fails, so a later test never inherits the missing file set below.
        System.setProperty("firebase.database.json", database);
    }

    @Test
    public void liveDataDeliversSampleDatabaseWhileObserved() {
        LiveData<DataSnapshot> liveData = new ScheduleViewModel().getDataSnapshotLiveData();
        List<DataSnapshot> delivered = new ArrayList<>();
        // Collects snapshots in arrival order, so delivered.get(0) below is the first one, and it
        // throws if none came.
        Observer<DataSnapshot> observer = delivered::add;
        liveData.observeForever(observer);
        // The observer is removed before the looper ever runs. No value may be posted in between,
        // which is what the null check below confirms.
        liveData.removeObserver(observer);
        idle();
        assertNull(liveData.getValue());

        liveData.observeForever(observer);
        idle();
        DataSnapshot snapshot = delivered.get(0);
        // Child paths are slash-separated keys: index 0 of the schedule list, and the session
        // stored under the key s02.
        assertEquals("2026-03-27", snapshot.child("schedule/0/date").getValue());
        assertEquals("Opening Keynote: Building What Comes Next",
                snapshot.child("session/s02/title").getValue());
    }

    @Test
    public void unreadableDatabaseLeavesScreensEmpty() {
        // Set before the activity is built, so its very first load already reads the missing file.
        System.setProperty("firebase.database.json", "stubs/missing.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // With no days loaded, the tab strip gets no tabs.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabCount());

        main.findViewById(R.id.ivFilter).performClick();
        idle();
        View dialog = main.getSupportFragmentManager().findFragmentByTag("filter_dialog").getView();
        // The track list never receives an adapter when there are no tracks to show.
        assertNull(((ListView) dialog.findViewById(R.id.lvTracks)).getAdapter());
        dialog.findViewById(R.id.btnApply).performClick();
        idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvFilterCount).getVisibility());
        // Filters chosen before any schedule arrived are only stored.
        ((ScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.content))
                .onFiltersSelected(Collections.singletonList("design"));
        // Calling onFiltersSelected directly with one track id still sets the badge to 1, although
        // there is nothing to filter.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvFilterCount)).getText().toString());

        main.findViewById(R.id.navigation_info).performClick();
        idle();
        ((ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(2);
        idle();
        assertNull(((RecyclerView) main.findViewById(R.id.rvSponsors)).getAdapter());
        assertEquals(0, ((TextView) main.findViewById(R.id.tvDescription)).length());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.llEventList)).getChildCount());
        assertEquals(0, ((TextView) main.findViewById(R.id.tvWifiNetwork)).length());

        // The speaker id cannot be resolved from an unreadable database, so the details screen
        // must add no speaker rows.
        Session session = new Session();
        session.setSpeakers(Collections.singletonMap("sp01", true));
        Intent intent = new Intent(main, SessionActivity.class)
                .putExtra("SESSION", Parcels.wrap(session));
        SessionActivity details =
                Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        idle();
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.llSpeakers)).getChildCount());
    }

    private static void idle() {
        // Robolectric queues main-looper tasks until idle() is called, so each check first runs
        // everything already posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
