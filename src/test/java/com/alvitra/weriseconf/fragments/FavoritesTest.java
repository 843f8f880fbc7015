/*
 * Exercises favouriting on the schedule and favourites screens of MainActivity. Favourites are
 * stored as boolean keys, named by session id, in the preferences given by
 * SharedPreferencesProvider. Each test seeds ids through start(), builds the activity, then finds
 * rows by title and clicks their heart toggles. Helpers read the newest Snackbar's text, press its
 * Undo action, and list the rows of whichever day page is visible. Checks cover the preference
 * store, the hearts, the header-then-session order per day, the empty-day call to action, a
 * rebuilt view, and reading times in a non-English locale.
 */
package com.alvitra.weriseconf.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.MainActivity;
import com.alvitra.weriseconf.adapters.DayPagerAdapter;
import com.alvitra.weriseconf.data.Day;
import com.alvitra.weriseconf.data.TimeBlock;
import com.alvitra.weriseconf.utils.SharedPreferencesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row of a day be laid out as a RecyclerView child, and rows() and
 * heart() see only laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class FavoritesTest {

    /**
     * Titles exactly as the sample data holds them; heart() and rows() match on the full text.
     */
    private static final String ACCESSIBLE = "Designing for Everyone: Accessible Interfaces";
    private static final String FLAGS = "Shipping Small: Feature Flags in Practice";
    private static final String KEYNOTE = "Opening Keynote: Building What Comes Next";
    private static final String TESTING = "Testing Android Apps Without a Device";

    private MainActivity activity;
    /**
     * Keys are session ids; the mere presence of a key marks a favourite, which is what the
     * contains checks rely on.
     */
    private SharedPreferences favorites;

    @Test
    public void scheduleHeartStoresFavouriteAndUndoRemovesIt() {
        start();
        heart(ACCESSIBLE).performClick();
        idle();
        // s03 is the key of the accessible-interfaces session; the Snackbar names the title after
        // a newline.
        assertTrue(favorites.contains("s03"));
        assertTrue(heart(ACCESSIBLE).isChecked());
        assertEquals("Added to favorites:\n" + ACCESSIBLE, snackbarText());

        // Undo reverts both the stored key and the heart, then confirms with the "Change undone"
        // toast.
        clickUndo();
        assertFalse(favorites.contains("s03"));
        assertFalse(heart(ACCESSIBLE).isChecked());
        assertEquals("Change undone", ShadowToast.getTextOfLatestToast());

        // An event row (no track) has its own heart; unfavouriting it is undone the same way.
        heart(KEYNOTE).performClick();
        idle();
        // s02 was not seeded, so the first click added it and this second click removes it again.
        heart(KEYNOTE).performClick();
        idle();
        assertFalse(favorites.contains("s02"));
        assertEquals("Removed from favorites:\n" + KEYNOTE, snackbarText());
        clickUndo();
        assertTrue(favorites.contains("s02"));
        assertTrue(heart(KEYNOTE).isChecked());
    }

    @Test
    public void favouritesListOnlyFavouriteSessionsUnderTheirTimesPerDay() {
        start("s03", "s04", "s07", "s12");
        openFavorites();
        // s03, s04 and s07 fall on the first day, and s12 on the second. The two sessions at 10:30
        // share one header, and the 1:00 PM session gets its own.
        assertEquals(Arrays.asList("10:30 AM", ACCESSIBLE, FLAGS, "1:00 PM", TESTING), rows());

        selectDay(1);
        assertEquals(Arrays.asList("10:00 AM", "Resume Lab"), rows());
    }

    @Test
    public void unfavouritingOnlySessionOfSlotRemovesRowAndHeaderUntilUndo() {
        start("s02", "s03", "s04", "s07");
        openFavorites();
        // Each header sits directly before its sessions. subList(2, 7) drops the 9:30 header and
        // keynote, and subList(0, 5) drops the 1:00 PM header and its session.
        List<String> all = Arrays.asList("9:30 AM", KEYNOTE, "10:30 AM", ACCESSIBLE, FLAGS, "1:00 PM", TESTING);

        heart(KEYNOTE).performClick();
        idle();
        assertFalse(favorites.contains("s02"));
        assertEquals("Removed from favorites:\n" + KEYNOTE, snackbarText());
        assertEquals(all.subList(2, 7), rows());
        clickUndo();
        assertTrue(favorites.contains("s02"));
        assertEquals(all, rows());

        // The day's last row takes its header along; a slot keeping a session keeps its header.
        heart(TESTING).performClick();
        idle();
        assertEquals("Removed from favorites:\n" + TESTING, snackbarText());
        assertEquals(all.subList(0, 5), rows());
        clickUndo();
        assertEquals(all, rows());
        // FLAGS shares its 10:30 slot with ACCESSIBLE, so only FLAGS' row goes and the header
        // stays.
        heart(FLAGS).performClick();
        idle();
        assertEquals(Arrays.asList("9:30 AM", KEYNOTE, "10:30 AM", ACCESSIBLE, "1:00 PM", TESTING), rows());
    }

    @Test
    public void dayWithoutFavouritesShowsCallToActionThatOpensSchedule() {
        // Only a second-day session is seeded, so the first day, shown first, has no favourites at
        // all.
        start("s12");
        openFavorites();
        View callToAction = page().findViewById(R.id.ll_call_to_action);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.rvSessions).getVisibility());

        callToAction.performClick();
        idle();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.navigation_schedule).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScheduleFragment);
        // rows() now reads the schedule's first-day page. Index 1 is the first entry under the
        // first header.
        assertEquals("Registration & Breakfast", rows().get(1));

        // Removing the day's last favourite turns the list into the call to action; Undo back.
        openFavorites();
        // The second day holds a single favourite, so removing it empties the day.
        selectDay(1);
        heart("Resume Lab").performClick();
        idle();
        assertEquals(View.GONE, page().findViewById(R.id.rvSessions).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.ll_call_to_action).getVisibility());
        clickUndo();
        assertEquals(View.GONE, page().findViewById(R.id.ll_call_to_action).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.rvSessions).getVisibility());
        assertEquals(Arrays.asList("10:00 AM", "Resume Lab"), rows());
    }

    @Test
    public void recreatedViewListsEachFavouriteOnceAndEveryDayGetsAPage() {
        start("s03", "s04");
        openFavorites();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Detaching and reattaching the host destroys and rebuilds its view on the same fragment
        // instance. This is the case where rows or tabs could otherwise be added twice.
        activity.getSupportFragmentManager().beginTransaction().detach(host).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(host).commitNow();
        idle();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tl_days)).getTabCount());
        assertEquals(Arrays.asList("10:30 AM", ACCESSIBLE, FLAGS), rows());

        // The adapter is built directly with three days, one more than the sample has. This shows
        // that position 2 still yields a day page.
        Day day = new Day("2026-03-29", new ArrayList<TimeBlock>());
        DayPagerAdapter adapter = new DayPagerAdapter(host.getChildFragmentManager(), Arrays.asList(day, day, day));
        assertTrue(adapter.getItem(2) instanceof FavoritesDayFragment);
    }

    @Test
    public void storedEnglishTimesAreReadInAnyLocale() {
        Locale locale = Locale.getDefault();
        // The Korean default locale does not use the English AM/PM words that the stored times
        // contain. The finally block restores the locale for the other tests.
        Locale.setDefault(Locale.KOREA);
        try {
            start("s03");
            assertEquals("10:30 AM - 11:15 AM  |  Magnolia Hall", sessionInfo(ACCESSIBLE));
            openFavorites();
            assertEquals("10:30 AM - 11:15 AM  |  Magnolia Hall", sessionInfo(ACCESSIBLE));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private String sessionInfo(String title) {
        // Starts from the heart, which throws if the title is not shown. It climbs parents until
        // one contains the info text.
        View row = (View) heart(title).getParent();
        while (row.findViewById(R.id.tvSessionInfo) == null) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tvSessionInfo)).getText().toString();
    }

    private void start(String... ids) {
        // commit writes synchronously, so every seeded key is present before the activity reads
        // the store.
        favorites = SharedPreferencesProvider.getFavoritePrefs(RuntimeEnvironment.getApplication());
        for (String id : ids) {
            favorites.edit().putBoolean(id, true).commit();
        }
        // setup() runs create, start, resume and visible. idle() then lets the posted data load
        // fill the lists.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void openFavorites() {
        activity.findViewById(R.id.navigation_favorites).performClick();
        idle();
    }

    private void selectDay(int index) {
        TabLayout tabs = activity.findViewById(R.id.tl_days);
        // Selecting a tab moves the pager. idle() lets the newly shown page load and lay out its
        // rows.
        tabs.getTabAt(index).select();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown list's rows: a header's time or a session's title. */
    private List<String> rows() {
        RecyclerView list = page().findViewById(R.id.rvSessions);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(R.id.tvTitle);
            // Header rows have no tvTitle and are themselves the TextView, so their time is read
            // from the row view.
            rows.add(((TextView) (title != null ? title : row)).getText().toString());
        }
        return rows;
    }

    private ToggleButton heart(String title) {
        RecyclerView list = page().findViewById(R.id.rvSessions);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleView = row.findViewById(R.id.tvTitle);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                // Header rows are skipped because they have no title view. The first session row
                // with an exactly matching title wins.
                return row.findViewById(R.id.btnFavorite);
            }
        }
        throw new AssertionError("No row " + title);
    }

    /** The view of the pager's current page, the fragment it marks visible. */
    private View page() {
        // The content fragment hosts the day pager, so the day pages are its child fragments.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment day : host.getChildFragmentManager().getFragments()) {
            if (day.getUserVisibleHint()) {
                return day.getView();
            }
        }
        // Reached when no child fragment is marked visible, for example before the pager has
        // chosen a page.
        throw new AssertionError("No page shown");
    }

    /** The newest Snackbar is the last child of the content wrapper. */
    private View snackbar() {
        ViewGroup wrapper = activity.findViewById(R.id.cl_content_wrapper);
        // Reading after idle() means the Snackbar posted by the last click has already been added.
        return wrapper.getChildAt(wrapper.getChildCount() - 1);
    }

    private String snackbarText() {
        return ((TextView) snackbar().findViewById(R.id.snackbar_text)).getText().toString();
    }

    private void clickUndo() {
        // snackbar_action is the Undo button. idle() lets the revert and the toast finish before
        // the assertions.
        snackbar().findViewById(R.id.snackbar_action).performClick();
        idle();
    }
}
