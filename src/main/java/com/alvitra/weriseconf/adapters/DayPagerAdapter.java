package com.alvitra.weriseconf.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.s;

import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.fragments.FavoritesDayFragment;

import java.util.List;

/**
 * Pager adapter for pager with favorite sessions
 */

public class DayPagerAdapter extends s {
    private List<Day> days;

    public DayPagerAdapter(m fragmentManager, List<Day> days) {
        super(fragmentManager);
        this.days = days;
    }

    @Override
    public int b() {
        // days must not be null; its size is the page count.
        return days.size();
    }

    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        // Only positions 0 and 1 build a page; any other position returns null.
        switch (position) {
            case 0:
                fragment = FavoritesDayFragment.newInstance(days.get(position));
                break;
            case 1:
                fragment = FavoritesDayFragment.newInstance(days.get(position));
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence c(int position) {
        return days.get(position).getFormattedDate();
    }

    @Override
    public int a(Object object) {
        // Forces pages to be recreated when the data set changes
        return POSITION_NONE;
    }

    public void setDays(List<Day> days) {
        // The list is swapped before c() so pages rebuilt afterwards read the new days.
        this.days = days;
        c();
    }
}
