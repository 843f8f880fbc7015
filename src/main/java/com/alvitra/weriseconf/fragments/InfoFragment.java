/*
 * Shows a tabbed info screen. onCreateView inflates the layout, sets this screen's status bar
 * colour and binds the pager and tab views. onViewCreated then attaches a TabPagerAdapter and
 * links the tabs to the pager. Binding has to happen in onCreateView, before onViewCreated reads
 * vpPager and tabLayout, or those fields would still be null.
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
import com.alvitra.weriseconf.adapters.TabPagerAdapter;
import com.alvitra.weriseconf.utils.StatusBarUtils;

public class InfoFragment extends Fragment {

    private TabPagerAdapter pagerAdapter;

    @BindView(R.id.vpPager)
    ViewPager vpPager;

    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        StatusBarUtils.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.status_bar_color_info));

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The child fragment manager holds the tab pages as fragments nested inside this fragment,
        // not the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vpPager);

    }

}
