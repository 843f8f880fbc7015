/*
 * Shows one conference day as a vertical list of sessions grouped under time headers. The Day
 * travels in the arguments bundle wrapped by Parceler and is unwrapped in onCreate. collectItems
 * then flattens it into a mixed list of time values and session details for SessionListAdapter.
 * The list's scroll position is saved and restored under a key that includes the day's date.
 */
package com.alvitra.weriseconf.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.SessionListAdapter;
import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.data.TimeBlock;

import java.util.ArrayList;

import org.parceler.Parcels;

public class DayFragment extends Fragment {

    private static final String RECYCLER_STATE = "RECYCLER_STATE";

    @BindView(R.id.rvSessions)
    RecyclerView rvSessions;

    private Day day;

    public static DayFragment newInstance(Day day) {
        Log.d("DayFragment", "newInstance");
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        // Parcels.wrap turns the Day into a Parcelable, so it can be stored in the arguments
        // bundle.
        args.putParcelable("DAY", Parcels.wrap(day));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, because onCreateView reads day without checking
        // it.
        if (getArguments() != null) {
            day = Parcels.unwrap(getArguments().getParcelable("DAY"));
            Log.d("DayFragment",
                    String.format("%s - %s", day.getDate(), "onCreate"));
        }
        // items is created once here; collectItems refills it for each view.
        items = new ArrayList<>();
    }

    private SessionListAdapter sessionAdapter;
    private ArrayList<Object> items;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("DayFragment",
                String.format("%s - %s", day.getDate(), "onCreateView"));
        View v = inflater.inflate(R.layout.fragment_day, container, false);
        ButterKnife.bind(this, v);

        collectItems();
        layoutManager = new LinearLayoutManager(getActivity());
        // items is passed by reference and collectItems has already filled it, so the adapter sees
        // the current rows.
        sessionAdapter = new SessionListAdapter(getActivity(), getContext(),
                items, this);
        rvSessions.setAdapter(sessionAdapter);
        rvSessions.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(
                getActivity(), R.drawable.line_divider
        ));
        rvSessions.addItemDecoration(dividerItemDecoration);

        return v;
    }

    // Flattens the time blocks into a list of time headers followed by their sessions
    private void collectItems() {
        // A recreated view starts from an empty list, so rows are not added twice.
        items.clear();
        // For example, a block at one time with two sessions followed by a block with none gives
        // the list [time, session1, session2]; an empty block adds no header.
        for (TimeBlock block : day.getTimeBlocks()) {
            if (block.getSessionDetails().size() > 0) {
                items.add(block.getTime());
            }
            items.addAll(block.getSessionDetails());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is "RECYCLER_STATE-" followed by the date string. layoutManager exists only
        // after onCreateView has run.
        outState.putParcelable(String.format("%s-%s", RECYCLER_STATE, day.getDate()),
                layoutManager.onSaveInstanceState());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // savedInstanceState is null on first creation; this callback runs after onCreateView, so
        // layoutManager exists and the restored position applies to the adapter set there.
        if (savedInstanceState != null) {
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(String.format(
                    "%s-%s", RECYCLER_STATE, day.getDate()));
            if (savedRecyclerLayoutState != null) {
                layoutManager.onRestoreInstanceState(savedRecyclerLayoutState);
            }
        }
    }

}
