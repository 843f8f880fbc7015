/*
 * Holds the views of a compact session row, namely title, session info and favorite toggle, found
 * once by id so the adapter can bind them without new lookups. Clicks on the row are passed with
 * the holder's current adapter position to the listener from the constructor.
 */
package com.alvitra.weriseconf.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitra.weriseconf.R;

public class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView titleView;
    private TextView sessionInfoView;
    private ToggleButton favoriteButton;
    private OnSessionClickListener onSessionClickListener;

    public SessionViewHolder(View itemView, OnSessionClickListener onSessionClickListener) {
        super(itemView);
        this.onSessionClickListener = onSessionClickListener;

        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        sessionInfoView = (TextView) itemView.findViewById(R.id.tvSessionInfo);
        favoriteButton = (ToggleButton) itemView.findViewById(R.id.btnFavorite);

        itemView.setOnClickListener(this);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSessionInfoView() {
        return sessionInfoView;
    }

    public ToggleButton getFavoriteButton() {
        return favoriteButton;
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so a holder built with null throws here on
        // the first tap; the position may be NO_POSITION during adapter updates.
        this.onSessionClickListener.onSessionClick(view, getAdapterPosition());
    }

    public interface OnSessionClickListener {
        public void onSessionClick(View view, int position);
    }
}
