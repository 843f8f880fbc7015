/*
 * Holds the views of one expanded session row in a RecyclerView list: title, track, session info,
 * speakers and a favorite toggle, looked up once in the constructor and exposed by getters for the
 * adapter to fill. A tap on the row is forwarded, with the holder's adapter position, to the
 * OnSessionClickListener given at construction.
 */
package com.alvitra.weriseconf.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitra.weriseconf.R;

public class ExpandedSessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView titleView;
    private TextView trackView;
    private TextView sessionInfoView;
    private ToggleButton favoriteButton;
    private TextView speakersView;


    private OnSessionClickListener onSessionClickListener;

    public ExpandedSessionViewHolder(View itemView, OnSessionClickListener onSessionClickListener) {
        super(itemView);
        this.onSessionClickListener = onSessionClickListener;

        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        sessionInfoView = (TextView) itemView.findViewById(R.id.tvSessionInfo);
        trackView = (TextView) itemView.findViewById(R.id.tvTrack);
        favoriteButton = (ToggleButton) itemView.findViewById(R.id.btnFavorite);
        speakersView = (TextView) itemView.findViewById(R.id.tvSpeakers);

        itemView.setOnClickListener(this);


    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getTrackView() {
        return trackView;
    }
    public TextView getSessionInfoView() {
        return sessionInfoView;
    }

    public ToggleButton getFavoriteButton() {
        return favoriteButton;
    }

    public TextView getSpeakersView() {
        return speakersView;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
        // updating, and that value is passed on unchanged.
        this.onSessionClickListener.onSessionClick(view, getAdapterPosition());
    }

    public interface OnSessionClickListener {
        public void onSessionClick(View view, int position);
    }
}
