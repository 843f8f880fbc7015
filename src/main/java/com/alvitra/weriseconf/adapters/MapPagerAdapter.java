/*
 * Feeds a ViewPager with one full-fit ImageView for each floor drawable in MAPS, and getCount
 * reports that array's length. instantiateItem builds and attaches a fresh view for a position and
 * returns that same view as the page's key. destroyItem detaches it again. isViewFromObject
 * compares by identity because key and view are one object. getPageTitle supplies the tab labels.
 */
package com.alvitra.weriseconf.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvitra.weriseconf.R;

/**
 * Contains pager adapter for the venue maps, one image page per floor
 */

public class MapPagerAdapter extends PagerAdapter {

    private static final int[] MAPS = {R.drawable.map_first_floor, R.drawable.map_second_floor};

    private final Context context;

    public MapPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return MAPS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(MAPS[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are fixed per position and have to stay in step with MAPS; any position past 1
        // gets null.
        String title = null;

        switch(position) {
            case 0:
                title = "FIRST FLOOR";
                break;
            case 1:
                title = "SECOND FLOOR";
                break;
        }

        return title;
    }
}
