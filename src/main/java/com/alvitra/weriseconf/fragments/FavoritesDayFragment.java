/*
 * Shows one day's favorited sessions in a RecyclerView, or a call-to-action panel when the day has
 * none. The Day arrives wrapped with Parceler in the arguments and is unwrapped in onCreate. Each
 * time the view is created, the Day is flattened into a mixed list of time headings and session
 * details that SessionListAdapter renders. The scroll position is saved and restored under a key
 * that includes the day's date, so each day page keeps its own entry. Tapping the panel swaps
 * ScheduleFragment in through the parent fragment's manager and selects the schedule item in
 * MainActivity's navigation.
 */
package com.alvitra.weriseconf.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.MainActivity;
import com.alvitra.weriseconf.adapters.SessionListAdapter;
import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.data.TimeBlock;

import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Creates the list for each day that displays the appropriate info, of the related sessions that
 * have been selected/favorited
 */

public class FavoritesDayFragment extends Fragment {
    /**
     * The arguments key under which newInstance stores the wrapped Day.
     */
    private static final String DAY = "DAY";

    /**
     * A prefix for the state key: for a date string d, the key is RECYCLER_STATE-d.
     */
    private static final String RECYCLER_STATE = "RECYCLER_STATE";

    @BindView(R.id.rvSessions)
    RecyclerView rvSessions;

    @BindView(R.id.ll_call_to_action)
    LinearLayoutCompat callToActionLinearLayout;

    private SessionListAdapter adapter;
    /**
     * Holds time strings followed by that block's session objects. The adapter and
     * updateVisibility both work from this list.
     */
    private ArrayList<Object> items;
    private Day day;

    /**
     * A new manager is made for each view. onViewStateRestored runs after onCreateView, so the
     * restore there reaches this new instance.
     */
    private LinearLayoutManager layoutManager;

    public FavoritesDayFragment() {
        // Required empty public constructor
    }

    public static FavoritesDayFragment newInstance(Day day) {
        FavoritesDayFragment fragment = new FavoritesDayFragment();
        Bundle args = new Bundle();
        args.putParcelable(DAY, Parcels.wrap(day));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, day stays null, and buildItems and the state-saving methods then
            // dereference it, so instances must come from newInstance.
            day = Parcels.unwrap(getArguments().getParcelable(DAY));
        }

        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_day_favorites, container, false);
        ButterKnife.bind(this, view);

        buildItems();

        layoutManager = new LinearLayoutManager(getActivity());
        // The fragment passes itself to the adapter, which gives the adapter access to public
        // methods such as updateVisibility.
        adapter = new SessionListAdapter(getActivity(), getContext(), items, this);
        rvSessions.setAdapter(adapter);
        rvSessions.setLayoutManager(layoutManager);
        //set divider between session_list items

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider));
        rvSessions.addItemDecoration(dividerItemDecoration);

        // The list or the panel is chosen once here, from whatever buildItems produced.
        updateVisibility();

        callToActionLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gray background gives visible feedback on the tap before the fragment is
                // replaced.
                callToActionLinearLayout.setBackgroundColor(Color.LTGRAY);
                navigateToSchedule();
            }
        });

        return view;
    }

    private void buildItems() {
        // A recreated view starts from an empty list, so rows are not added twice.
        items.clear();
        for (TimeBlock timeBlock : day.getTimeBlocks()) {
            // A heading is added only for blocks that have sessions. For example, a 9:00 AM block
            // with two sessions and a 10:00 AM block with none give ["9:00 AM", s1, s2], because
            // adding an empty list adds nothing.
            if (timeBlock.getSessionDetails().size() > 0){
                items.add(timeBlock.getTime());
            }

            items.addAll(timeBlock.getSessionDetails());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save RecyclerView state
        outState.putParcelable(String.format("%s-%s", RECYCLER_STATE, day.getDate()),
                layoutManager.onSaveInstanceState());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // The bundle is null on first creation, so there is nothing to restore.
        if (savedInstanceState != null) {
            // restore RecyclerView state
            Parcelable recyclerState = savedInstanceState
                    .getParcelable(String.format("%s-%s", RECYCLER_STATE, day.getDate()));
            if (recyclerState != null) {
                layoutManager.onRestoreInstanceState(recyclerState);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Public, so it can be run again after items changes. An empty list shows the call-to-action
     * panel, and any item shows the list.
     */
    public void updateVisibility() {
        if (items.isEmpty()) {

            rvSessions.setVisibility(View.GONE);
            callToActionLinearLayout.setVisibility(View.VISIBLE);
        } else {

            callToActionLinearLayout.setVisibility(View.GONE);
            rvSessions.setVisibility(View.VISIBLE);
        }
    }

    private void navigateToSchedule() {
        // A parent fragment is required. The transaction replaces whatever that parent's manager
        // holds in R.id.content, which takes this fragment away with it.
        FragmentTransaction fragmentTransaction = getParentFragment().getFragmentManager().beginTransaction();

        ScheduleFragment fragment = new ScheduleFragment();

        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.commit();

        ((MainActivity) getActivity()).selectNavItem(R.id.navigation_schedule);
    }
}
