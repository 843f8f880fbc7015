/*
 * Builds a favorites-only conference schedule and shows it as one tab per day. Once the view
 * exists, it fetches the favorites SharedPreferences and observes a ScheduleViewModel snapshot.
 * Each snapshot becomes Day objects whose time blocks keep only sessions whose id is a key in
 * those preferences; each kept session gets its track, id, time range, short date and speaker
 * names. The first schedule built creates a DayPagerAdapter that the tabs follow, and onResume
 * re-reads the preferences and pushes the latest days into it. The current page is saved in the
 * same preferences on pause and removed on destroy.
 */
package com.alvitra.weriseconf.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.DayPagerAdapter;
import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.data.Schedule;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.data.Speaker;
import com.alvitra.weriseconf.data.TimeBlock;
import com.alvitra.weriseconf.data.Track;
import com.alvitra.weriseconf.data.view_model.ScheduleViewModel;
import com.alvitra.weriseconf.utils.SharedPreferencesProvider;
import com.alvitra.weriseconf.utils.StatusBarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Restricts & displays the list of elements that the user has selected/made into a favorite
 */
public class FavoritesFragment extends Fragment {

    final String TAG = "FavoritesFragment";

    @BindView(R.id.vp_schedule)
    ViewPager scheduleViewPager;

    @BindView(R.id.tl_days)
    TabLayout daysTabLayout;

    private DayPagerAdapter pagerAdapter;

    /**
     * The schedule built from the latest snapshot; onResume hands its days to the pager adapter.
     */
    private Schedule schedule;
    /**
     * Rebuilt from scratch on each snapshot and keyed by each track node's key.
     */
    private HashMap<String, Track> trackMap;
    /**
     * Favorited sessions appear as keys in these preferences, which also hold the saved
     * favorites_page index.
     */
    private SharedPreferences prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // The status bar color is set each time the view is created.
        StatusBarUtils.setStatusBarColor(getActivity(),
                ContextCompat.getColor(getActivity(), R.color.status_bar_color_irise));

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only here, once the bound views exist, because the observer ends in
        // showSchedule, which touches the pager and tabs.
        loadPreferences();
    }

    /**
     * Method is responsible for populating view with data
     */
    private void loadPreferences() {
        this.prefs = SharedPreferencesProvider.getFavoritePrefs(getActivity());
        loadSchedule();
    }

    private void loadSchedule() {
        // The ViewModel is scoped to this fragment, so its data outlives configuration changes.
        // The observer stops with this fragment's lifecycle, and replaces the one of an earlier load.
        ScheduleViewModel viewModel = ViewModelProviders.of(this).get(ScheduleViewModel.class);
        viewModel.getDataSnapshotLiveData().removeObservers(this);
        viewModel.getDataSnapshotLiveData().
                observe(this, new Observer<DataSnapshot>() {
                    @Override
                    public void onChanged(DataSnapshot dataSnapshot) {
                        // A null snapshot is ignored, and whatever schedule is already on screen
                        // stays.
                        if (dataSnapshot != null) {
                            // load track map
                            trackMap = new HashMap<String, Track>();
                            // Sessions look up their track by getTrackName, so that name must
                            // equal one of these keys; otherwise the session's track object is
                            // null.
                            DataSnapshot trackRef = dataSnapshot.child("track");
                            for (DataSnapshot trackSnapshot : trackRef.getChildren()) {
                                trackMap.put(trackSnapshot.getKey(), trackSnapshot.getValue(Track.class));
                            }

                            // filter schedule
                            DataSnapshot scheduleRef = dataSnapshot.child("schedule");
                            List<Day> daySchedule = new ArrayList<Day>();
                            // Each child of schedule is one day, holding a date value and a
                            // time_slots node.
                            for (DataSnapshot dateSnapshot : scheduleRef.getChildren()) {
                                List<TimeBlock> timeBlocks = new ArrayList<TimeBlock>();
                                DataSnapshot timeSlotsRef = dateSnapshot.child("time_slots");
                                for (DataSnapshot timeSlotRef : timeSlotsRef.getChildren()) {
                                    TimeBlock timeBlock = timeSlotRef.getValue(TimeBlock.class);
                                    // A slot with no sessions map is dropped entirely. A slot
                                    // whose sessions include no favorites is still added with an
                                    // empty list, and FavoritesDayFragment.buildItems then gives
                                    // it no heading.
                                    if (timeBlock.getSessions() != null) {
                                        // Only the keys of the sessions map are used, as session
                                        // ids; its values are not read here.
                                        Set<String> sessionIds = timeBlock.getSessions().keySet();
                                        List<Session> sessions = new ArrayList<>();
                                        for (String sessionId : sessionIds) {
                                             Session session =
                                                     dataSnapshot.child("session")
                                                            .child(sessionId)
                                                            .getValue(Session.class);
                                            // contains checks only that the key exists, so the
                                            // stored value's type and content do not matter.
                                            if (session != null
                                                    && prefs.contains(sessionId)) {
                                                session.setTrackObj(trackMap
                                                        .get(session.getTrackName()));
                                                session.setSessionId(sessionId);
                                                try {
                                                    // Locale.US keeps the AM/PM markers fixed. For
                                                    // example, a start of "9:30 AM" and 45 minutes give
                                                    // "9:30 AM - 10:15 AM", and Calendar wraps past
                                                    // midnight, so "11:30 PM" plus 60 minutes gives
                                                    // "11:30 PM - 12:30 AM".
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa", Locale.US);
                                                    Date startTime = timeFormat.parse(timeBlock.getTime());
                                                    Calendar endTime = Calendar.getInstance();
                                                    endTime.setTime(startTime);
                                                    endTime.add(Calendar.MINUTE, session.getLengthMinutes());
                                                    session.setLengthText(String.format("%s - %s",
                                                            timeFormat.format(startTime),
                                                            timeFormat.format(endTime.getTime())));
                                                    // The day's date must be in yyyy-MM-dd form; it is
                                                    // shown as an abbreviated month and day using the
                                                    // default locale.
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                    Date shortDate = dateFormat.parse(dateSnapshot.child("date").getValue().toString());
                                                    session.setShortDate(new SimpleDateFormat("MMM d").format(shortDate));
                                                } catch (ParseException e) {
                                                    Log.e(TAG, "Date parsing failed");
                                                }
                                                // Speaker ids with no matching speaker node are left
                                                // out, and the remaining names are joined with ", ".
                                                // A session with no speakers map keeps its speaker
                                                // names unset.
                                                if (session.getSpeakers() != null) {

                                                    Set<String> speakerIds = session.getSpeakers().keySet();
                                                    List<String> names = new ArrayList<>();
                                                    for (String speakerId : speakerIds) {
                                                        Speaker speaker =
                                                                dataSnapshot.child("speaker")
                                                                        .child(speakerId)
                                                                        .getValue(Speaker.class);
                                                        if (speaker != null) {
                                                            names.add(speaker.getFullName());
                                                        }
                                                    }
                                                    session.setSpeakerNames(TextUtils.join(", ", names));
                                                }
                                                sessions.add(session);
                                            }
                                        }
                                        timeBlock.setSessionDetails(sessions);
                                        timeBlocks.add(timeBlock);
                                    }
                                }
                                // Every day node must have a date value; a missing one makes
                                // getValue() return null and toString throw.
                                String date = dateSnapshot.child("date").getValue().toString();
                                Day day = new Day(date, timeBlocks);
                                daySchedule.add(day);
                            }
                            // The field is updated before display so that onResume later pushes
                            // these same days.
                            schedule = new Schedule(daySchedule);
                            showSchedule(schedule);
                        }
                    }
                });
    }

    private void showSchedule(Schedule schedule) {
        // The adapter is built only once and handed to each new view's pager; later snapshots do
        // not rebuild it here.
        if (schedule != null &&
                isAdded() && scheduleViewPager.getAdapter() == null) {
            // The adapter outlives a recreated view. A new ViewPager starts without an adapter and
            // gets this existing one.
            if (pagerAdapter == null) {
                pagerAdapter = new DayPagerAdapter(getChildFragmentManager(), schedule.getDays());
            }

            this.scheduleViewPager.setAdapter(pagerAdapter);
            this.daysTabLayout.setupWithViewPager(scheduleViewPager);

            // The saved page index is read here, with 0 when none is stored.
            scheduleViewPager.setCurrentItem(prefs.getInt("favorites_page", 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null adapter means showSchedule has already run, which also means schedule was
        // set.
        if (pagerAdapter != null) {
            // Refresh bookmarks
            loadPreferences();
            // setDays receives whichever schedule the field holds when this line runs.
            pagerAdapter.setDays(schedule.getDays());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the page index is stored before the fragment goes
        // further into the background.
        editor.putInt("favorites_page", scheduleViewPager.getCurrentItem());
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // We use page 0 as default
        SharedPreferences.Editor editor = prefs.edit();
        // With the key gone, the next instance of this fragment opens on page 0, while a view
        // recreated within the same instance still restores the saved page.
        editor.remove("favorites_page");
        editor.commit();
    }
}
