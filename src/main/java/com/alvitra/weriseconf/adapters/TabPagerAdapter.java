package com.alvitra.weriseconf.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvitra.weriseconf.fragments.CareerExpoTabFragment;
import com.alvitra.weriseconf.fragments.EventTabFragment;
import com.alvitra.weriseconf.fragments.TravelTabFragment;

/**
 * Contains pager adapter for the three additional tabs used in the app
 */

public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem() and getPageTitle(); positions beyond 2 give null.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Tab order here must line up with the titles in getPageTitle().
        switch(position) {
            case 0:
                fragment = CareerExpoTabFragment.newInstance();
                break;
            case 1:
                fragment = TravelTabFragment.newInstance();
                break;
            case 2:
                fragment = EventTabFragment.newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;

        switch(position) {
            case 0:
                // Titles are fixed uppercase literals, not string resources.
                title = "CAREER EXPO";
                break;
            case 1:
                title = "TRAVEL";
                break;
            case 2:
                title = "EVENT";
                break;
        }

        return title;
    }
}
