/*
 * Runs a dialog for choosing session tracks. The caller's current selection arrives in the
 * arguments, the database root is read once to list the tracks, and TrackFilterAdapter holds the
 * checks the user changes. Apply reports the adapter's selection. Cancel, back or an outside tap
 * put back the selection saved at creation, when the tracks have loaded, and report that. Clear
 * swaps in an adapter with nothing selected. Each report goes through the target fragment cast to
 * OnFiltersSelectedListener, so the caller must set a target fragment that implements it.
 */
package com.alvitra.weriseconf.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.TrackFilterAdapter;
import com.alvitra.weriseconf.data.Track;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Dialog that is shown to the user to filter sessions by track.
 */
public class FilterDialogFragment extends DialogFragment {

    /**
     * The arguments key for the Parceler-wrapped list of selected track ids.
     */
    private final static String TRACK_FILTERS = "TRACK_FILTERS";
    @BindView(R.id.lvTracks)
    ListView lvTracks;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    /**
     * A copy taken in onCreate and left unchanged, so Cancel can put the adapter back to the
     * opening selection.
     */
    private List<String> originalFilters;
    /**
     * The selection the dialog opened with. It seeds the adapter once the tracks arrive.
     */
    private List<String> appliedFilters;
    /**
     * Rebuilt on each load from the track children of the database root.
     */
    private List<Track> tracks;


    private TrackFilterAdapter adapter;
    /**
     * The tracks request, dropped with the view so a late answer never reaches a closed dialog.
     */
    private ValueEventListener tracksListener;

    /**
     * The target fragment receives the chosen track ids through this interface.
     */
    public interface OnFiltersSelectedListener {
        void onFiltersSelected(List<String> selectedFilters);
    }

    public static FilterDialogFragment newInstance(List<String> selectedFilters) {
        FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(TRACK_FILTERS, Parcels.wrap(selectedFilters));

        filterDialogFragment.setArguments(args);

        return filterDialogFragment;
    }

    /**
     * The cast requires the object from getTargetFragment() to implement OnFiltersSelectedListener. Before the
     * tracks load, an empty list is reported.
     */
    public void applyFilters() {
        ((OnFiltersSelectedListener) getTargetFragment()).onFiltersSelected(adapter!=null ? adapter.getSelectedTrackIds() : new ArrayList<String>());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance, and the wrapped list must be non-null, because
        // addAll below dereferences it.
        this.appliedFilters = Parcels.unwrap(getArguments().getParcelable(TRACK_FILTERS));
        this.originalFilters = new ArrayList<>();
        originalFilters.addAll(this.appliedFilters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Android requires requestFeature before the window's content is set, which for a
        // DialogFragment happens after onCreateView, so this call must stay here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        ButterKnife.bind(this, view);
        // The tracks arrive asynchronously, so adapter is null until then, which is why the
        // handlers below check it.
        loadTracks();

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilters();
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel puts the opening selection back before reporting, so the caller gets the
                // list it passed in.
                if (adapter!=null){
                    adapter.setSelectedTrackIds(originalFilters);
                }
                applyFilters();
                dismiss();
            }
        });

        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear only resets the visible selection; nothing is reported until Apply, Cancel
                // or a cancel of the dialog.
                adapter = new TrackFilterAdapter(getContext(), tracks, new ArrayList<String>());
                lvTracks.setAdapter(adapter);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadTracks() {

        // Kept in a field so onDestroyView can remove it.
        tracksListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                tracks = new ArrayList<>();
                DataSnapshot trackSnapshot = dataSnapshot.child("track");
                for (DataSnapshot snapshot : trackSnapshot.getChildren()) {
                    Track track = snapshot.getValue(Track.class);
                    // The node key becomes the track id, which is what the selection lists hold.
                    track.setTrackId(snapshot.getKey());
                    tracks.add(track);
                }

                adapter = new TrackFilterAdapter(getContext(), tracks, appliedFilters);
                lvTracks.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("FilterDialogFragment", String.format("Unable to connect to database %s",
                        databaseError.getDetails()));
            }
        };
        // The whole root is read once, but only its track child is used.
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(tracksListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FirebaseDatabase.getInstance().getReference().removeEventListener(tracksListener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on back or an outside tap. It reports the opening selection the same way Cancel
        // does.
        if (adapter!=null){
            adapter.setSelectedTrackIds(originalFilters);
        }
        applyFilters();
        dismiss();
    }
}
