/*
 * Holds a time label view for a RecyclerView row, looked up once by id so the adapter can set its
 * text without repeated findViewById calls.
 */
package com.alvitra.weriseconf.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.weriseconf.R;

public class TimeViewHolder extends RecyclerView.ViewHolder {

    private TextView timeView;

    public TimeViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tvTime);
    }

    public TextView getTimeView() {
        return timeView;
    }
}
