package com.alvitra.weriseconf.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    target.vpPager = Utils.a(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
    target.tabLayout = Utils.a(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
  }
}
