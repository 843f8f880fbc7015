/*
 * Binds FavoritesDayFragment's RecyclerView and call-to-action layout by id and expected class,
 * and throws with the field name if either is absent or of another class. unbind nulls both
 * fields. It may run only once, because it clears its own target reference first and a repeat call
 * throws IllegalStateException.
 */
package com.alvitra.weriseconf.fragments;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class FavoritesDayFragment_ViewBinding implements Unbinder {
  private FavoritesDayFragment target;

  public FavoritesDayFragment_ViewBinding(FavoritesDayFragment target, View source) {
    this.target = target;

    target.rvSessions = Utils.findRequiredViewAsType(source, R.id.rvSessions, "field 'rvSessions'", RecyclerView.class);
    target.callToActionLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_call_to_action, "field 'callToActionLinearLayout'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    FavoritesDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSessions = null;
    target.callToActionLinearLayout = null;
  }
}
