/*
 * Shows the conference schedule as one pager page per day, with a toolbar filter that narrows
 * sessions by track. onCreateView binds the views, wires the filter icon to the filter dialog and
 * starts observing a ViewModel's database snapshot. Each snapshot is turned into days, time blocks
 * and sessions in loadSchedule and passed to the pager by showSchedule. The chosen tracks live in
 * selectedFilters: onFiltersSelected replaces them, filterSchedule applies them and
 * updateFilterCount shows their number as a badge. onPause saves the current page and the filters
 * to shared preferences, onResume reads the filters back, and onDestroy drops the saved page.
 */
package com.alvitra.weriseconf.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.SchedulePagerAdapter;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ScheduleFragment extends Fragment implements FilterDialogFragment.OnFiltersSelectedListener {

    /**
     * Created for the first snapshot that is shown and kept across views. It is null until then,
     * which onFiltersSelected and notifyAdapter check before using it.
     */
    private SchedulePagerAdapter pagerAdapter;
    @BindView(R.id.vpPager)
    ViewPager vpPager;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;
    @BindView(R.id.toolbarSchedule) Toolbar toolbar;

    /**
     * The icon and count badge come from the filter item's action view, not from ButterKnife, so
     * onCreateView sets them by hand.
     */
    ImageView filterIcon;
    TextView filterCountView;
    private Menu toolbarMenu;

    /**
     * Full, unfiltered schedule from the latest snapshot. filterSchedule builds filtered copies
     * from it and returns it unchanged when no track is chosen.
     */
    private Schedule schedule;
    /**
     * Maps each track node's key to its Track, so a session's track name can be resolved to an
     * object. It is rebuilt on each snapshot.
     */
    private HashMap<String, Track> tracksByName;

    /**
     * Track names from the filter dialog; an empty list means no filtering. It stays null until
     * onViewCreated or onResume() sets it.
     */
    private List<String> selectedFilters;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // Binding must come before the toolbar is used below, since toolbar is a bound field.
        ButterKnife.bind(this, view);

        if (getActivity() != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.status_bar_color_schedule));
        }

        toolbar.inflateMenu(R.menu.schedule);

        toolbarMenu = toolbar.getMenu();
        // The filter item uses its own action view, so a click on the icon inside it opens the
        // dialog, not a menu item selection.
        View filterMenuView = toolbarMenu.findItem(R.id.menu_filter).getActionView();
        filterCountView = filterMenuView.findViewById(R.id.tvFilterCount);
        filterIcon = filterMenuView.findViewById(R.id.ivFilter);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFilterDialog();
            }
        });

        // Observation is tied to this fragment's lifecycle, so snapshots are delivered only while
        // the fragment is at least started.
        loadSchedule();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps any filters already restored in onResume() and only creates an empty list when none
        // exist.
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }

        // Shows or hides the badge to match filters kept from an earlier view.
        updateFilterCount();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides the count badge when no track is selected and otherwise shows the number; for example,
     * two selected tracks show "2". Does nothing before the badge view exists or while
     * selectedFilters is null.
     */
    public void updateFilterCount() {
        if (filterCountView != null && selectedFilters != null) {
            // The size is read before posting, so the badge shows the count at call time even if
            // the list is replaced before the runnable runs.
            final int count = selectedFilters.size();
            // runOnUiThread runs the change at once when called on the UI thread and otherwise
            // queues it there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (count == 0) {
                        filterCountView.setVisibility(View.INVISIBLE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(String.format(Locale.getDefault(),"%d", count));
                    }
                }
            });
        }
    }

    /**
     * Opens the filter dialog preset with the current selection. It is shown through this
     * fragment's manager, with this fragment as target and request code 200.
     */
    private void launchFilterDialog() {
        Log.d("ScheduleFragment", "launchFilterDialog");

        FilterDialogFragment alertDialog = FilterDialogFragment.newInstance(selectedFilters);
        FragmentManager fm = getFragmentManager();
        alertDialog.setTargetFragment(this, 200);
        alertDialog.show(fm, "filter_dialog");
    }

    @Override
    public void onFiltersSelected(List<String> selectedFilters) {
        Log.d("ScheduleFragment", "onFinishFilterDialog");

        // A new list holding the elements is stored, so later changes to the caller's list do not
        // change the stored filters.
        this.selectedFilters = new ArrayList<>();
        this.selectedFilters.addAll(selectedFilters);
        updateFilterCount();

        Log.d("ScheduleFragment", this.selectedFilters.toString());

        // No adapter or schedule exists before the first snapshot. The selection is still stored,
        // and loadSchedule applies it when the data arrives.
        if (pagerAdapter != null) {
            // With an empty selection filterSchedule returns the full schedule, so clearing all
            // filters brings back every session.
            Schedule filteredSchedule = filterSchedule(this.selectedFilters);
            pagerAdapter.setDays(filteredSchedule.getDays());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the whole schedule on each snapshot change. Tracks come first, keyed by each
     * child's getKey() value. Then come days, time slots and sessions, with session and speaker ids
     * resolved against the snapshot's "session" and "speaker" nodes.
     */
    private void loadSchedule() {

        // ViewModelProviders.of(this) scopes the ViewModel to this fragment, so the same instance
        // and its LiveData outlive a destroyed view.
        ScheduleViewModel viewModel = ViewModelProviders.of(this).get(ScheduleViewModel.class);
        // Replaces the observer of an earlier view, so each snapshot is built once.
        viewModel.getDataSnapshotLiveData().removeObservers(this);
        viewModel.getDataSnapshotLiveData().observe(this, new Observer<DataSnapshot>() {
            @Override
            public void onChanged(DataSnapshot dataSnapshot) {

                // A null snapshot leaves the current schedule and pager unchanged.
                if (dataSnapshot != null) {
                    // get tracks
                    tracksByName = new HashMap<>();
                    // Tracks are gathered first, since each session below resolves its track
                    // through this map.
                    DataSnapshot trackNodes = dataSnapshot.child("track");
                    for (DataSnapshot child : trackNodes.getChildren()) {
                        Track t = child.getValue(Track.class);
                        tracksByName.put(child.getKey(), t);
                    }

                    // get schedule
                    List<Day> days = new ArrayList<>();
                    DataSnapshot scheduleNodes = dataSnapshot.child("schedule");
                    for (DataSnapshot daySnapshot : scheduleNodes.getChildren()) {
                        List<TimeBlock> blocks = new ArrayList<>();

                        DataSnapshot timeSlots = daySnapshot.child("time_slots");

                        for (DataSnapshot blockSnapshot : timeSlots.getChildren()) {
                            TimeBlock block = blockSnapshot.getValue(TimeBlock.class);
                            // Blocks without a sessions map are left out of the day entirely.
                            // Blocks whose session ids all fail to resolve are kept with an empty
                            // list.
                            if (block.getSessions() != null) {

                                // Only the keys of the block's sessions map are used, as ids into
                                // the snapshot's "session" node.
                                Set<String> sessionIds = block.getSessions().keySet();
                                List<Session> sessions = new ArrayList<>();

                                for (String sessionId : sessionIds) {

                                    DataSnapshot sessionSnapshot = dataSnapshot.child("session").child(sessionId);
                                    Session session = sessionSnapshot.getValue(Session.class);

                                    // Ids with no matching session node are skipped.
                                    if (session != null) {

                                        // A session whose track name matches no track key gets a
                                        // null track object.
                                        session.setTrackObj(tracksByName.get(session.getTrackName()));

                                        session.setSessionId(sessionId);

                                        try {
                                            // Only the clock time matters here. Stored times use
                                            // English markers, so a block time of "9:00 AM" and 45
                                            // minutes gives "9:00 AM - 9:45 AM" in any locale.
                                            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm aa", Locale.US);
                                            Date startTime = timeFormat.parse(block.getTime());
                                            Calendar c = Calendar.getInstance();
                                            c.setTime(startTime);
                                            c.add(Calendar.MINUTE, session.getLengthMinutes());
                                            Date endTime = c.getTime();
                                            session.setLengthText(String.format("%s - %s", timeFormat.format(startTime), timeFormat.format(endTime)));

                                            // The day's stored date, in year-month-day form, is
                                            // reformatted as an abbreviated month name and day of
                                            // month.
                                            SimpleDateFormat daydateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            Date actualDate = daydateFormat.parse(daySnapshot.child("date").getValue().toString());
                                            SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM d");
                                            session.setShortDate(shortDateFormat.format(actualDate));
                                        } catch (ParseException ex) {
                                            Log.e("ScheduleFragment", "Date parsing failed");
                                        }

                                        if (session.getSpeakers() != null) {
                                            // Each speaker id, a key of the session's speakers
                                            // map, is looked up in the snapshot's "speaker" node.
                                            // Unknown ids are dropped, so two ids with one of them
                                            // missing give a single name.
                                            Iterator iterator = session.getSpeakers().keySet().iterator();

                                            List<String> speakerNames = new ArrayList<>();
                                            while (iterator.hasNext()) {
                                                String speakerId = iterator.next().toString();
                                                DataSnapshot speakerSnapshot = dataSnapshot.child("speaker").child(speakerId);
                                                Speaker speaker = speakerSnapshot.getValue(Speaker.class);

                                                if (speaker != null) {
                                                    speakerNames.add(speaker.getFullName());
                                                }
                                            }

                                            // Names are joined with a comma and a space, so two
                                            // speakers give "A, B". An empty speakers map gives an
                                            // empty string.
                                            session.setSpeakerNames(TextUtils.join(", ", speakerNames));
                                        }

                                        sessions.add(session);
                                    }
                                }

                                block.setSessionDetails(sessions);
                                blocks.add(block);
                            }
                        }

                        // The day keeps its raw stored date string, not the short form given to
                        // sessions.
                        String dateString = daySnapshot.child("date").getValue().toString();
                        days.add(new Day(dateString, blocks));
                    }

                    // The whole schedule is replaced, so sessions deleted from the database vanish
                    // with the next snapshot.
                    schedule = new Schedule(days);

                    // A selection restored or chosen before the data arrived is applied to the
                    // first schedule shown.
                    if (selectedFilters != null && !selectedFilters.isEmpty()) {
                        showSchedule(filterSchedule(selectedFilters));

                    } else {
                        showSchedule(schedule);
                    }

                }
            }
        });
    }

    /**
     * Passes a schedule's days to the pager and restores the saved page. Skipped when the schedule
     * is null or the fragment is not attached, since the child fragment manager and the context
     * both need an attached fragment.
     */
    private void showSchedule(Schedule schedule) {
        if (schedule != null && isAdded()) {
            // The adapter is created only once and handed to each new view's pager; every
            // snapshot's days reach it through setDays.
            if (pagerAdapter == null) {
                pagerAdapter = new SchedulePagerAdapter(getChildFragmentManager(), schedule.getDays());
            }
            // A recreated view has a new pager with no adapter, so the kept adapter is attached
            // again and the tabs are relinked. Otherwise the existing link is left as it is.
            if (vpPager.getAdapter() != pagerAdapter) {
                vpPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(vpPager);
            }
            // On the first call this repeats the days the constructor already received, which
            // keeps one path for every snapshot.
            pagerAdapter.setDays(schedule.getDays());

            SharedPreferences prefs = SharedPreferencesProvider.getSchedulePrefs(getContext());
            // Restores the last saved page, or page 0 when none is stored, e.g. after onDestroy() removed
            // it.
            vpPager.setCurrentItem(prefs.getInt("schedule_page", 0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        Gson gson = new Gson();
        SharedPreferences prefs = SharedPreferencesProvider.getSchedulePrefs(getContext());
        // The saved value is a JSON array of track names written by onPause. When none is stored,
        // the current selection is kept.
        String serializedFilters = prefs.getString("schedule_filter", null);

        if (serializedFilters != null) {
            selectedFilters = new ArrayList<>();
            // For example, a stored ["A","B"] becomes a two-element list, and a stored "[]" gives
            // an empty list, meaning no filtering.
            String[] filterList = gson.fromJson(serializedFilters, String[].class);

            selectedFilters.addAll(Arrays.asList(filterList));
            updateFilterCount();
        }

        // Asks the pager adapter, if one exists, to refresh its pages.
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves the visible page and the selected tracks, for showSchedule and onResume to read
        // back.
        SharedPreferences.Editor prefsEditor = SharedPreferencesProvider.getSchedulePrefs(getContext()).edit();
        prefsEditor.putInt("schedule_page", vpPager.getCurrentItem());

        Gson gson = new Gson();
        // The filters are copied into a plain list and written as a JSON array of strings, so an
        // empty selection is stored as "[]".
        List<String> filters = new ArrayList<>();
        filters.addAll(selectedFilters);
        String serializedFilters = gson.toJson(filters);
        prefsEditor.putString("schedule_filter", serializedFilters);

        // commit writes synchronously, so both values are stored before the pause goes on.
        prefsEditor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences.Editor prefsEditor = SharedPreferencesProvider.getSchedulePrefs(getContext()).edit();
        // Only the page is removed; the filter selection stays stored. A new schedule fragment
        // therefore starts on page 0 but keeps the chosen tracks.
        prefsEditor.remove("schedule_page");
        prefsEditor.commit();
    }

    /**
     * Builds a copy of the schedule that keeps only sessions whose track name is in tracks. Every
     * day and time block is kept, even a block left with no sessions, and the Session objects are
     * shared with the full schedule. For example, with tracks ["A"], a block with sessions from
     * tracks A and B keeps only the A session, and a block with only B sessions keeps an empty
     * list. A null or empty list returns the full schedule itself.
     */
    private Schedule filterSchedule(List<String> tracks) {
        if (tracks == null || tracks.size() == 0) {
            return schedule;
        } else {
            // Days are appended through getDays(), which needs new Schedule() to hold a list that
            // accepts additions.
            Schedule filteredSchedule = new Schedule();
            for(Day day : schedule.getDays()) {
                Day d = new Day();
                List<TimeBlock> blocks = new ArrayList<>();
                for (TimeBlock block : day.getTimeBlocks()) {
                    // The new block gets only the time and the filtered session list; the sessions
                    // map of the original block is not carried over.
                    TimeBlock newBlock = new TimeBlock();
                    List<Session> sessions = new ArrayList<>();
                    for (Session session : block.getSessionDetails()) {
                        if (tracks.contains(session.getTrackName())) {
                            sessions.add(session);
                        }
                    }
                    newBlock.setTime(block.getTime());
                    newBlock.setSessionDetails(sessions);
                    blocks.add(newBlock);
                }
                d.setDate(day.getDate());
                d.setTimeBlocks(blocks);
                filteredSchedule.getDays().add(d);
            }

            return filteredSchedule;
        }
    }
}
