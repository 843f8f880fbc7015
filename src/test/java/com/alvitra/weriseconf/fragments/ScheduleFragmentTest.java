/*
 * Covers the schedule screen of MainActivity: one tab per day, time headers with their sessions
 * and events, and opening a session. It also covers the track filter dialog and its count badge,
 * filters and page surviving stop and restart, and reloading after the database file changes.
 * rows() flattens each laid-out row of the current page into its visible texts joined by " / ".
 * One string therefore checks a row's title, time and room, speakers and track together. The
 * filter dialog is opened by clicking the filter icon and found by the tag "filter_dialog".
 */
package com.alvitra.weriseconf.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.MainActivity;
import com.alvitra.weriseconf.activities.SessionActivity;
import com.alvitra.weriseconf.adapters.TrackFilterAdapter;
import com.alvitra.weriseconf.data.Session;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps all 13 rows of the first day laid out as RecyclerView children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ScheduleFragmentTest {

    /**
     * The first day with only Design ticked: two headers, each with one session. Other tracks'
     * sessions and trackless events are gone, and so are headers left with nothing under them.
     */
    private static final List<String> DESIGN_DAY_1 = Arrays.asList(
            "10:30 AM",
            "Designing for Everyone: Accessible Interfaces / 10:30 AM - 11:15 AM  |  Magnolia Hall / Mei Tavernier / Design",
            "1:00 PM",
            "From Sketch to Prototype in One Afternoon / 1:00 PM - 2:30 PM  |  Magnolia Hall / Mei Tavernier, Lucia Fernhollow / Design");

    private MainActivity activity;

    @Test
    public void showsATabPerDayWithTimesSessionsAndEvents() {
        start();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("March 27", tabs.getTabAt(0).getText());
        assertEquals("March 28", tabs.getTabAt(1).getText());
        // Events have no speaker or track text, so they join only two parts. Each start time gets
        // one header, shared by every entry starting then.
        assertEquals(Arrays.asList(
                "8:30 AM",
                "Registration & Breakfast / 8:30 AM - 9:30 AM  |  Atrium",
                "9:30 AM",
                "Opening Keynote: Building What Comes Next / 9:30 AM - 10:15 AM  |  Grand Ballroom",
                "10:30 AM",
                "Designing for Everyone: Accessible Interfaces / 10:30 AM - 11:15 AM  |  Magnolia Hall / Mei Tavernier / Design",
                "Shipping Small: Feature Flags in Practice / 10:30 AM - 11:15 AM  |  Oak Room / Daniela Brightwater, Aisha Vandermeer / Engineering",
                "Negotiating Your Next Offer / 10:30 AM - 11:30 AM  |  Pine Room / Tamsin Achterberg / Career",
                "12:00 PM",
                "Lunch / 12:00 PM - 1:00 PM  |  Atrium",
                "1:00 PM",
                "Testing Android Apps Without a Device / 1:00 PM - 1:45 PM  |  Oak Room / Aisha Vandermeer / Engineering",
                "From Sketch to Prototype in One Afternoon / 1:00 PM - 2:30 PM  |  Magnolia Hall / Mei Tavernier, Lucia Fernhollow / Design"),
                rows());

        tabs.getTabAt(1).select();
        idle();
        List<String> day2 = rows();
        // Several speakers are joined by ", " inside one text.
        assertEquals("Leading Without the Title / 9:00 AM - 9:50 AM  |  Pine Room"
                + " / Renata J. Okonkwo-Hale, Tamsin Achterberg, Lucia Fernhollow / Career", day2.get(1));
        // This session has a track but no speakers. The hidden speaker view is skipped, so the row
        // has three parts.
        assertEquals("Resume Lab / 10:00 AM - 10:45 AM  |  Pine Room / Career", day2.get(5));
        assertEquals("Closing Remarks & Raffle / 11:00 AM - 11:30 AM  |  Grand Ballroom", day2.get(7));

        // A session row and an event row each open SessionActivity with the session parcelled.
        recycler().getChildAt(1).performClick();
        assertEquals("Leading Without the Title", startedSession().getTitle());
        recycler().getChildAt(7).performClick();
        assertEquals("11:00 AM - 11:30 AM", startedSession().getLengthText());
    }

    @Test
    public void filterDialogAppliesCancelsAndClears() {
        start();
        TextView badge = activity.findViewById(R.id.tvFilterCount);

        FilterDialogFragment dialog = openFilter();
        ListView tracks = dialog.getDialog().findViewById(R.id.lvTracks);
        assertEquals("Design", ((TextView) tracks.getChildAt(1).findViewById(R.id.tvTrack)).getText());
        // Ticks Design. After Apply, the badge shows the number of ticked tracks, here 1.
        checkBox(tracks, 1).performClick();
        dialog.getDialog().findViewById(R.id.btnApply).performClick();
        idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(DESIGN_DAY_1, rows());

        // Cancel and back drop the new ticks and keep the selection the dialog opened with.
        dialog = openFilter();
        tracks = dialog.getDialog().findViewById(R.id.lvTracks);
        assertTrue(checkBox(tracks, 1).isChecked());
        // Ticks a third track, which Cancel must discard.
        checkBox(tracks, 2).performClick();
        dialog.getDialog().findViewById(R.id.btnCancel).performClick();
        idle();
        assertEquals("1", badge.getText().toString());
        assertEquals(DESIGN_DAY_1, rows());

        dialog = openFilter();
        tracks = dialog.getDialog().findViewById(R.id.lvTracks);
        checkBox(tracks, 0).performClick();
        // Pressing back on the dialog behaves like Cancel.
        dialog.getDialog().onBackPressed();
        idle();
        assertEquals("1", badge.getText().toString());
        assertEquals(DESIGN_DAY_1, rows());

        // Clear unticks every track; applying that shows everything and hides the badge.
        dialog = openFilter();
        // Clear leaves the dialog open, so its list is looked up again to check all three rows.
        dialog.getDialog().findViewById(R.id.tv_clear).performClick();
        idle();
        tracks = dialog.getDialog().findViewById(R.id.lvTracks);
        for (int i = 0; i < 3; i++) {
            assertFalse(checkBox(tracks, i).isChecked());
        }
        dialog.getDialog().findViewById(R.id.btnApply).performClick();
        idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // 13 is the whole first day: 5 headers plus 8 sessions and events.
        assertEquals(13, rows().size());
    }

    @Test
    public void filtersAndPageSurvivePauseAndResume() {
        // The controller is kept so the test can drive pause, stop and restart itself.
        ActivityController<MainActivity> controller = start();
        FilterDialogFragment dialog = openFilter();
        checkBox((ListView) dialog.getDialog().findViewById(R.id.lvTracks), 1).performClick();
        dialog.getDialog().findViewById(R.id.btnApply).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.vpPager);
        pager.setCurrentItem(1);
        idle();

        // Stopping drops the database listener; the snapshot on start restores the saved page.
        controller.pause().stop();
        idle();
        // idle() lets the load done on start finish before the page and rows are checked.
        controller.restart().start().resume();
        idle();
        assertEquals(1, pager.getCurrentItem());
        TextView badge = activity.findViewById(R.id.tvFilterCount);
        assertEquals("1", badge.getText().toString());
        // The second day with Design only: one header and one session.
        assertEquals(Arrays.asList("10:00 AM",
                "Design Systems That Scale / 10:00 AM - 10:30 AM  |  Magnolia Hall / Lucia Fernhollow / Design"),
                rows());

        // A new screen keeps the filters, but starts on the first day.
        controller.pause().stop().destroy();
        // start() replaces the activity field, so the lookups below reach the new screen.
        start();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvFilterCount)).getText().toString());
        assertEquals(DESIGN_DAY_1, rows());
    }

    @Test
    public void reusedFilterRowShowsItsOwnTrackAndLateTracksAreDropped() {
        start();
        FilterDialogFragment dialog = openFilter();
        ListView tracks = dialog.getDialog().findViewById(R.id.lvTracks);
        // Row 0 is the career track, as the ids checked below show.
        checkBox(tracks, 0).performClick();
        TrackFilterAdapter adapter = (TrackFilterAdapter) tracks.getAdapter();
        // Passes row 0's view as the view to reuse for position 1. The reused row must show Design
        // and Design's own unticked state, not row 0's tick.
        View row = adapter.getView(1, tracks.getChildAt(0), tracks);
        assertEquals("Design", ((TextView) row.findViewById(R.id.tvTrack)).getText());
        CheckBox box = row.findViewById(R.id.cbTrack);
        assertFalse(box.isChecked());
        box.performClick();
        // The adapter keeps ticks per track, not per view, so Design is added after the career
        // tick.
        assertEquals(Arrays.asList("career", "design"), adapter.getSelectedTrackIds());
        dialog.dismiss();
        idle();

        // Closed before its tracks arrive, the dialog gets no answer.
        activity.findViewById(R.id.ivFilter).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.executePendingTransactions();
        ((DialogFragment) fm.findFragmentByTag("filter_dialog")).dismiss();
        fm.executePendingTransactions();
        // Runs the queued load after the dialog is gone. The test fails only if that throws or the
        // fragment lingers.
        idle();
        assertNull(fm.findFragmentByTag("filter_dialog"));
    }

    @Test
    public void newSnapshotAndRecreatedViewShowEachSessionOnce() throws IOException {
        String database = System.getProperty("firebase.database.json", "stubs/database.json");
        // Works on a temporary copy, so the test can rewrite the data without touching the sample
        // file.
        Path copy = Files.createTempFile("database", ".json");
        String json = new String(Files.readAllBytes(Paths.get(database)), StandardCharsets.UTF_8);
        Files.write(copy, json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.json", copy.toString());
        try {
            ActivityController<MainActivity> controller = start();
            // Rewritten after the first load. The change can only appear after stop and restart
            // load the data again.
            Files.write(copy, json.replace("Registration & Breakfast", "Check-in").getBytes(StandardCharsets.UTF_8));
            controller.pause().stop();
            controller.restart().start().resume();
            idle();
            assertEquals("Check-in / 8:30 AM - 9:30 AM  |  Atrium", rows().get(1));

            Fragment schedule = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            // Detach then attach rebuilds the view on the same fragment. It must still show 2 tabs
            // and 13 rows, with nothing added twice.
            activity.getSupportFragmentManager().beginTransaction().detach(schedule).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(schedule).commitNow();
            idle();
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabCount());
            assertEquals(13, rows().size());
        } finally {
            System.setProperty("firebase.database.json", database);
        }
    }

    private ActivityController<MainActivity> start() {
        // setup() runs create, start, resume and visible. idle() lets the schedule load before the
        // controller is returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FilterDialogFragment openFilter() {
        activity.findViewById(R.id.ivFilter).performClick();
        idle();
        // idle() has committed the show transaction, so the tag lookup finds the dialog.
        return (FilterDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filter_dialog");
    }

    private static CheckBox checkBox(ListView tracks, int row) {
        // The row index counts only laid-out list children.
        return tracks.getChildAt(row).findViewById(R.id.cbTrack);
    }

    private Session startedSession() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), intent.getComponent().getClassName());
        // Unwraps the Parcels-wrapped session from the "SESSION" extra the row click put there.
        return Parcels.unwrap(intent.getParcelableExtra("SESSION"));
    }

    /** The shown day's list (the pager's current page). */
    private RecyclerView recycler() {
        // Returns the list of the child page marked user-visible, or null when no page is.
        Fragment schedule = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment page : schedule.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page.getView().findViewById(R.id.rvSessions);
            }
        }
        return null;
    }

    /** Each shown row as its visible texts joined by " / ". */
    private List<String> rows() {
        RecyclerView list = recycler();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            rows.add(String.join(" / ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        // CompoundButton extends TextView, so it must be rejected before the TextView branch;
        // otherwise a toggle's text would join the row. Views that are not visible are skipped
        // along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE || view instanceof CompoundButton) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Walks children in layout order, so texts join top to bottom in the order the row
            // lays them out.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
