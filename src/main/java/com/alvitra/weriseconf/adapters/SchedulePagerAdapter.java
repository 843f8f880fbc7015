package com.alvitra.weriseconf.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.fragments.DayFragment;

import java.util.List;

/**
 * Pager adapter for the schedule, a page for every day
 */

public class SchedulePagerAdapter extends FragmentStatePagerAdapter {
    private List<Day> days;

    public SchedulePagerAdapter(FragmentManager fragmentManager, List<Day> days) {
        super(fragmentManager);
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Fragment getItem(int position) {
        return DayFragment.newInstance(days.get(position));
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
        this.days = days;
        notifyDataSetChanged();
    }
}
