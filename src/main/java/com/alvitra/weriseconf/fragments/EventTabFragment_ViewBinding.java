/*
 * Connects EventTabFragment's six view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each view by id and expected class; a missing view or one of
 * another class makes the lookup throw, with the field name in the message. unbind may run only
 * once: it clears its own target reference first, so a second call throws IllegalStateException.
 */
package com.alvitra.weriseconf.fragments;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class EventTabFragment_ViewBinding implements Unbinder {
  private EventTabFragment target;

  /**
   * ButterKnife.bind(this, view) in EventTabFragment.onCreateView arrives here, so source must be
   * a root that contains all six ids.
   */
  public EventTabFragment_ViewBinding(EventTabFragment target, View source) {
    this.target = target;

    target.tvCOC = Utils.findRequiredViewAsType(source, R.id.tvCOC, "field 'tvCOC'", TextView.class);
    target.tvWifiNetwork = Utils.findRequiredViewAsType(source, R.id.tvWifiNetwork, "field 'tvWifiNetwork'", TextView.class);
    target.tvWifiPassword = Utils.findRequiredViewAsType(source, R.id.tvWifiPassword, "field 'tvWifiPassword'", TextView.class);
    target.tvContactOrganizers = Utils.findRequiredViewAsType(source, R.id.tvContactOrganizers, "field 'tvContactOrganizers'", TextView.class);
    target.tvReportIncident = Utils.findRequiredViewAsType(source, R.id.tvReportIncident, "field 'tvReportIncident'", TextView.class);
    target.llEventList = Utils.findRequiredViewAsType(source, R.id.llEventList, "field 'llEventList'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    EventTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null again.
    target.tvCOC = null;
    target.tvWifiNetwork = null;
    target.tvWifiPassword = null;
    target.tvContactOrganizers = null;
    target.tvReportIncident = null;
    target.llEventList = null;
  }
}
