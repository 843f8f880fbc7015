/*
 * Shows the career expo tab: a description text and a three-column grid of sponsors. onCreateView
 * binds the views, then starts two one-shot Firebase reads: career_expo/description fills the text
 * view, and the sponsor node, filtered to career expo sponsors, fills a SponsorAdapter. Both
 * callbacks run after the view has been returned, and read errors are only logged.
 */
package com.alvitra.weriseconf.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.SponsorAdapter;
import com.alvitra.weriseconf.data.Sponsor;

import java.util.ArrayList;
import java.util.List;

public class CareerExpoTabFragment extends Fragment {

    @BindView(R.id.rvSponsors)
    RecyclerView rvSponsors;
    RecyclerView.LayoutManager layoutManager;
    private List<Sponsor> sponsors;

    @BindView(R.id.tvDescription)
    TextView tvDescription;

    public CareerExpoTabFragment() {
        // Required empty public constructor
    }

    /**
     * Stores no arguments; the bundle is empty.
     */
    public static CareerExpoTabFragment newInstance() {
        CareerExpoTabFragment fragment = new CareerExpoTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab_career_expo, container, false);
        ButterKnife.bind(this, v);

        DatabaseReference dbRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("career_expo");
        // A single-value listener, so the text is set once and not updated when the database
        // changes later.
        dbRef.child("description")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String description = dataSnapshot.getValue(String.class);
                        // A missing node yields null, which leaves the layout's own text in place.
                        if(description != null) {
                            tvDescription.setText(description);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e("CareerExpoTabFragment", databaseError.getMessage());
                    }
                });

        // Three columns; the layout manager is set before any adapter exists, so the grid stays
        // empty until the sponsor read completes.
        layoutManager = new GridLayoutManager(getContext(), 3);
        rvSponsors.setLayoutManager(layoutManager);
        DatabaseReference sponsorsRef = FirebaseDatabase.getInstance()
                .getReference()
                .child("sponsor");
        sponsorsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A fresh list on each callback, so sponsors are never appended twice.
                sponsors = new ArrayList<>();
                for(DataSnapshot sponsor : dataSnapshot.getChildren()) {
                    // Each child is mapped to a Sponsor, and only those flagged for the career
                    // expo are kept, in the order the snapshot returns them.
                    Sponsor s = sponsor.getValue(Sponsor.class);
                    if(s.isCareerExpo()){ sponsors.add(s); }
                }
                // The adapter is built here rather than in onCreateView because the filtered list
                // exists only once the read has finished.
                SponsorAdapter sponsorAdapter =
                        new SponsorAdapter(getContext(), sponsors);
                rvSponsors.setAdapter(sponsorAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("CareerExpoTabFragment", databaseError.getMessage());
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
