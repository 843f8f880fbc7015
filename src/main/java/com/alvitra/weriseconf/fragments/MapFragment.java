/*
 * Shows the map screen as pages in a pager with tabs. onCreateView inflates the layout, sets this
 * screen's status bar colour and binds the pager and tab views. onViewCreated then attaches a
 * MapPagerAdapter and links the tabs to the pager. The onStart and onStop overrides only call the
 * base class.
 */
package com.alvitra.weriseconf.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.MapPagerAdapter;
import com.alvitra.weriseconf.utils.StatusBarUtils;

public class MapFragment extends Fragment {

    private MapPagerAdapter pagerAdapter;

    @BindView(R.id.vpPager)
    ViewPager vpPager;

    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        StatusBarUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.status_bar_color_map));
        // Binding comes before onViewCreated, which uses vpPager and tabLayout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new adapter is made for each view, so a recreated view gets a fresh adapter rather
        // than reusing the earlier one.
        pagerAdapter = new MapPagerAdapter(view.getContext());
        vpPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpPager);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
