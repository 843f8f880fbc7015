package com.alvitra.weriseconf.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.fragments.FavoritesDayFragment;

import java.util.List;

/**
 * Pager adapter for pager with favorite sessions
 */

public class DayPagerAdapter extends FragmentStatePagerAdapter {
    protected List<Day> days;

    public DayPagerAdapter(FragmentManager fragmentManager, List<Day> days) {
        super(fragmentManager);
        this.days = days;
    }

    @Override
    public int getCount() {
        // days must not be null; its size is the page count.
        return days.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Every day builds its page, so a third day does not leave the pager a null page.
        switch (position) {
            case 0:
                fragment = FavoritesDayFragment.newInstance(days.get(position));
                break;
            default:
                fragment = FavoritesDayFragment.newInstance(days.get(position));
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getFormattedDate();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces pages to be recreated when the data set changes
        return POSITION_NONE;
    }

    public void setDays(List<Day> days) {
        // The list is swapped before notifyDataSetChanged() so pages rebuilt afterwards read the new days.
        this.days = days;
        notifyDataSetChanged();
    }
}
