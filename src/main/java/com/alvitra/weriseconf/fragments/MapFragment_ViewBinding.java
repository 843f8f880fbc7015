/*
 * Links a MapFragment to its inflated views. The constructor finds the pager and tab strip by id
 * and assigns them to the fragment's fields, and fails when a view is missing or of another type.
 * unbind clears both fields and throws if it is called again.
 */
package com.alvitra.weriseconf.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tabLayout = null;
  }
}
