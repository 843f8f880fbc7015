/*
 * Looks up each bound view of SessionActivity by id inside a source view and assigns it to the
 * activity's matching field. ButterKnife.bind(this) in onCreate finds this class by name and calls
 * its constructor with the activity's window view.
 */
package com.alvitra.weriseconf.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class SessionActivity_ViewBinding implements Unbinder {
  private SessionActivity activity;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes the call throw, and
   * the quoted field name appears in that error. The two plain View fields need no type check, so
   * they use findRequiredView.
   */
  public SessionActivity_ViewBinding(SessionActivity activity, View source) {
    this.activity = activity;
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle,
        "field 'tvTitle'", TextView.class);
    activity.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime,
        "field 'tvTime'", TextView.class);
    activity.tvRoom = Utils.findRequiredViewAsType(source, R.id.tvRoom,
        "field 'tvRoom'", TextView.class);
    activity.tvSpeakerName = Utils.findRequiredViewAsType(source, R.id.tvSpeakerName,
        "field 'tvSpeakerName'", TextView.class);
    activity.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription,
        "field 'tvDescription'", TextView.class);
    activity.tvTrack = Utils.findRequiredViewAsType(source, R.id.tvTrack,
        "field 'tvTrack'", TextView.class);
    activity.llSpeakers = Utils.findRequiredViewAsType(source, R.id.llSpeakers,
        "field 'llSpeakers'", LinearLayout.class);
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
        "field 'toolbar'", Toolbar.class);
    activity.fabFavorite = Utils.findRequiredViewAsType(source, R.id.fabFavorite,
        "field 'fabFavorite'", FloatingActionButton.class);
    activity.viewDivider = Utils.findRequiredView(source, R.id.viewDivider,
        "field 'viewDivider'");
    activity.fabSpacerView = Utils.findRequiredView(source, R.id.fabSpacerView,
        "field 'fabSpacerView'");
  }

  @Override
  public void unbind() { }
}
