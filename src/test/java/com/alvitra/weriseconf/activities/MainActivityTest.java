/*
 * Robolectric tests that drive MainActivity the way a user would. Each test builds and sets up the
 * activity and idles the main looper so fragment transactions and pager setup finish, then
 * inspects the result through small helpers. content reads the fragment in the container, and
 * checked reads the bottom bar's menu state. select clicks a navigation item view and idles again,
 * and tabs collects the titles from a TabLayout inside the current fragment's view. The expected
 * titles are fixed strings, so renamed days, info sections or floors have to be mirrored here.
 */
package com.alvitra.weriseconf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.fragments.FavoritesFragment;
import com.alvitra.weriseconf.fragments.InfoFragment;
import com.alvitra.weriseconf.fragments.MapFragment;
import com.alvitra.weriseconf.fragments.ScheduleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnScheduleAndEachItemShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without idling, the commit made in showFragment has not run yet and content would be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof ScheduleFragment);
        assertTrue(checked(activity, R.id.navigation_schedule));
        assertEquals(Arrays.asList("March 27", "March 28"), tabs(activity, R.id.sliding_tabs));

        select(activity, R.id.navigation_favorites);
        assertTrue(content(activity) instanceof FavoritesFragment);
        assertTrue(checked(activity, R.id.navigation_favorites));
        // The favorites screen keeps its day tabs under a different view id from the schedule, so
        // tl_days is read here.
        assertEquals(Arrays.asList("March 27", "March 28"), tabs(activity, R.id.tl_days));

        select(activity, R.id.navigation_info);
        assertTrue(content(activity) instanceof InfoFragment);
        assertEquals(Arrays.asList("CAREER EXPO", "TRAVEL", "EVENT"), tabs(activity, R.id.sliding_tabs));

        select(activity, R.id.navigation_map);
        assertTrue(content(activity) instanceof MapFragment);
        assertEquals(Arrays.asList("FIRST FLOOR", "SECOND FLOOR"), tabs(activity, R.id.sliding_tabs));
        ViewPager pager = content(activity).getView().findViewById(R.id.vpPager);
        // Child 0 should be the first page the pager created, so its drawable has to be the
        // first-floor map from MapPagerAdapter.
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(R.drawable.map_first_floor, shadowOf(page.getDrawable()).getCreatedFromResId());

        select(activity, R.id.navigation_schedule);
        assertTrue(content(activity) instanceof ScheduleFragment);
        assertEquals(Arrays.asList("March 27", "March 28"), tabs(activity, R.id.sliding_tabs));
    }

    @Test
    public void fragmentExtraMapOpensOnTheMap() {
        // The extra key is written out as a literal instead of using MainActivity.EXTRA_FRAGMENT,
        // so changing that constant's value breaks this test.
        Intent intent = new Intent().putExtra("com.alvitra.weriseconf.activities.FRAGMENT", "map");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(activity) instanceof MapFragment);
        assertTrue(checked(activity, R.id.navigation_map));
        assertEquals(Arrays.asList("FIRST FLOOR", "SECOND FLOOR"), tabs(activity, R.id.sliding_tabs));
    }

    private static void select(MainActivity activity, int itemId) {
        // Clicking the item's view goes through the bar's own listener, so showFragment runs
        // exactly as it does for a real tap.
        activity.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(MainActivity activity, int itemId) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        return navigation.getMenu().findItem(itemId).isChecked();
    }

    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static List<String> tabs(MainActivity activity, int tabsId) {
        TabLayout tabLayout = content(activity).getView().findViewById(tabsId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }
}
