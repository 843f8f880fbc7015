/*
 * Binds FavoritesFragment's day ViewPager and tab strip by id and expected class, and throws with
 * the field name if either is missing or of another class. unbind nulls both fields. It may run
 * only once, since it clears its own target reference first and a second call throws
 * IllegalStateException.
 */
package com.alvitra.weriseconf.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.scheduleViewPager = Utils.findRequiredViewAsType(source, R.id.vp_schedule, "field 'scheduleViewPager'", ViewPager.class);
    target.daysTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_days, "field 'daysTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleViewPager = null;
    target.daysTabLayout = null;
  }
}
