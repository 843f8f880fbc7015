package com.alvitra.weriseconf.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.fragments.DayFragment;

import java.util.List;

/**
 * Pager adapter for the schedule: as DayPagerAdapter, but each day's page lists all its sessions
 */

public class SchedulePagerAdapter extends DayPagerAdapter {

    public SchedulePagerAdapter(FragmentManager fragmentManager, List<Day> days) {
        super(fragmentManager, days);
    }

    @Override
    public Fragment getItem(int position) {
        return DayFragment.newInstance(days.get(position));
    }
}
