/*
 * ArrayAdapter for tracks in which each row shows the track label on a chip tinted with the track
 * color. A checkbox beside it edits a list of selected track ids in place. The caller reads the
 * result through getSelectedTrackIds() and can swap the list with setSelectedTrackIds().
 */
package com.alvitra.weriseconf.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.data.Track;

import java.util.List;

/**
 * Used to provide individualized views for tracks
 */

public class TrackFilterAdapter extends ArrayAdapter<Track> {
    /**
     * Held by reference, not copied, so the checkboxes change the caller's list directly: a tick
     * adds the id and an untick removes one occurrence.
     */
    private List<String> selectedTrackIds;

    public TrackFilterAdapter(Context context, List<Track> tracks, List<String> selectedTrackIds) {
        // Resource id 0 because getView() inflates item_filter_track itself.
        super(context, 0, tracks);
        this.selectedTrackIds = selectedTrackIds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row shows the track at this position, not the one it was inflated for.
        final Track track = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_filter_track, parent, false);
        }

        final TextView tvTrack = (TextView) convertView.findViewById(R.id.tvTrack);
        final String androidColor = track.getAndroidColor();

        // A null color skips tinting; a non-null one must be parseable by Color.parseColor(), or
        // it throws.
        if (androidColor != null) {
            final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.track_shape);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(androidColor), PorterDuff.Mode.SRC_IN));
            tvTrack.setBackground(drawable);
        }

        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cbTrack);

        // The previous track's listener is dropped first, so setting the tick does not edit it.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedTrackIds.contains(track.getTrackId()));

        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            selectedTrackIds.add(track.getTrackId());
                        } else {
                            // remove(Object) removes the first equal id string, not an index.
                            selectedTrackIds.remove(track.getTrackId());
                        }
                    }
                });

        tvTrack.setText(track.getLabel());

        return convertView;
    }

    public List<String> getSelectedTrackIds() {
        return selectedTrackIds;
    }

    /**
     * Listeners read this field when they fire, so rows already shown edit the new list at once.
     * Their ticks still reflect the old list until they are redrawn.
     */
    public void setSelectedTrackIds(List<String> selectedTrackIds) {
        this.selectedTrackIds = selectedTrackIds;
    }
}
