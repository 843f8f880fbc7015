/*
 * Robolectric tests of the session detail screen, reached the way a user reaches it. open starts
 * MainActivity, finds the schedule row whose text equals a session title, clicks it and builds
 * SessionActivity from the intent that click started. The screen's data therefore comes from
 * whatever the app loads, and the asserted titles, times, rooms, speakers and colours describe
 * that data set. Other helpers read text out of views and pull the share text out of the chooser
 * intent. After each step the main looper is idled so that posted work finishes before the
 * assertions run.
 */
package com.alvitra.weriseconf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.data.Track;
import com.alvitra.weriseconf.utils.SharedPreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// Tall enough for every schedule row to be laid out.
@Config(qualifiers = "w360dp-h1600dp")
public class SessionActivityTest {

    @Test
    public void showsSessionAndItsSpeakersFromTheDatabase() {
        SessionActivity activity = open("Leading Without the Title");

        assertEquals("Leading Without the Title", text(activity, R.id.tvTitle));
        assertEquals("Mar 28, 9:00 AM - 9:50 AM", text(activity, R.id.tvTime));
        assertEquals("Pine Room", text(activity, R.id.tvRoom));
        assertEquals("Career", text(activity, R.id.tvTrack));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvTrack).getVisibility());
        assertEquals("Ways to grow your influence before anyone makes you a manager.", text(activity, R.id.tvDescription));
        // The toolbar takes 0xFF009688 for this session's track; the track-less keynote below
        // keeps 0xFF00796B instead.
        assertEquals(0xFF009688, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        // The header line joins every speaker name with ", " in the same order as the per-speaker
        // rows below.
        assertEquals("Renata J. Okonkwo-Hale, Tamsin Achterberg, Lucia Fernhollow", text(activity, R.id.tvSpeakerName));

        LinearLayout speakers = activity.findViewById(R.id.llSpeakers);
        // One inflated row is appended to llSpeakers for each speaker, so three names give three
        // children.
        assertEquals(3, speakers.getChildCount());
        View first = speakers.getChildAt(0);
        assertEquals("Renata J. Okonkwo-Hale", text(first, R.id.tvSpeakerName));
        assertEquals("@renata_builds", text(first, R.id.tvSpeakerHandle));
        assertEquals("Brightfield Labs", text(first, R.id.tvSpeakerOrganization));
        assertEquals("Renata leads product engineering at Brightfield Labs and mentors first-time managers. #WeRiseConf",
                text(first, R.id.tvSpeakerBio));
        // Every row except the last shows its divider; the last row's divider is GONE, which is
        // checked at the end of this test.
        assertEquals(View.VISIBLE, first.findViewById(R.id.speakerDivider).getVisibility());
        // Tamsin has no twitter handle.
        View second = speakers.getChildAt(1);
        assertEquals("Tamsin Achterberg", text(second, R.id.tvSpeakerName));
        // A missing handle hides its view instead of leaving an empty line.
        assertEquals(View.GONE, second.findViewById(R.id.tvSpeakerHandle).getVisibility());
        assertEquals("Northlight Careers", text(second, R.id.tvSpeakerOrganization));
        View last = speakers.getChildAt(2);
        assertEquals("Lucia Fernhollow", text(last, R.id.tvSpeakerName));
        assertEquals("@luciafern", text(last, R.id.tvSpeakerHandle));
        assertEquals(View.GONE, last.findViewById(R.id.speakerDivider).getVisibility());
    }

    @Test
    public void hidesSpeakersWithoutSpeakersAndBadgeWithoutTrack() {
        SessionActivity resumeLab = open("Resume Lab");
        assertEquals("Mar 28, 10:00 AM - 10:45 AM", text(resumeLab, R.id.tvTime));
        // With no speakers, the name line, its divider and the speaker list all go away, while the
        // track badge stays because this session has a track.
        assertEquals(View.GONE, resumeLab.findViewById(R.id.tvSpeakerName).getVisibility());
        assertEquals(View.GONE, resumeLab.findViewById(R.id.viewDivider).getVisibility());
        assertEquals(0, ((LinearLayout) resumeLab.findViewById(R.id.llSpeakers)).getChildCount());
        assertEquals("Career", text(resumeLab, R.id.tvTrack));
        // The shared text leaves no blank line for the missing speakers.
        assertTrue(shareText(resumeLab).contains("Resume Lab\nMar 28 | 10:00 AM - 10:45 AM\n"));

        SessionActivity keynote = open("Opening Keynote: Building What Comes Next");
        assertEquals(View.GONE, keynote.findViewById(R.id.tvTrack).getVisibility());
        // 0xFF00796B is the primary colour that the next test names, and it is kept here because
        // the keynote has no track.
        assertEquals(0xFF00796B, ((ColorDrawable) keynote.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals("Renata J. Okonkwo-Hale", text(keynote, R.id.tvSpeakerName));
        assertEquals("Grand Ballroom", text(keynote, R.id.tvRoom));
    }

    @Test
    public void noSessionFinishesAndTrackWithoutColourKeepsPrimary() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class);
        // Without a SESSION extra the activity finishes itself during setup instead of showing an
        // empty screen.
        assertTrue(Robolectric.buildActivity(SessionActivity.class, intent).setup().get().isFinishing());

        Session session = new Session();
        session.setTitle("Hallway Track");
        // A bare Track with no colour has to leave the toolbar at the primary 0xFF00796B.
        session.setTrackObj(new Track());
        // The session travels under the literal key "SESSION", wrapped with Parceler, which is the
        // form the activity reads here.
        intent.putExtra("SESSION", Parcels.wrap(session));
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        idle();
        assertEquals(0xFF00796B, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals("Hallway Track", text(activity, R.id.tvTitle));
    }

    @Test
    public void fabStoresAndRemovesTheFavourite() {
        SessionActivity activity = open("Shipping Small: Feature Flags in Practice");
        SharedPreferences favorites = SharedPreferencesProvider.getFavoritePrefs(activity);
        View fab = activity.findViewById(R.id.fabFavorite);
        // The tint is 0xFFFFFFFF before the click and 0xFF009688 after it, which tells the two
        // favourite states apart.
        assertEquals(0xFFFFFFFF, fab.getBackgroundTintList().getDefaultColor());

        fab.performClick();
        idle();
        // Favourites are stored in the favorites preferences as session id to true; this session's
        // id is s04.
        assertTrue(favorites.getBoolean("s04", false));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFF009688, fab.getBackgroundTintList().getDefaultColor());

        // Opened again, the screen shows the stored favourite.
        Intent intent = activity.getIntent();
        // A second activity built from the same intent shows that the starting fab state is read
        // from preferences and not held in memory.
        SessionActivity again = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        idle();
        assertEquals(0xFF009688, again.findViewById(R.id.fabFavorite).getBackgroundTintList().getDefaultColor());

        // The first activity's fab is clicked again here; removing the favourite deletes the key
        // outright rather than storing false.
        fab.performClick();
        idle();
        assertFalse(favorites.contains("s04"));
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFFFFFFF, fab.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void shareStartsChooserWithTheSessionText() {
        SessionActivity activity = open("Shipping Small: Feature Flags in Practice");
        // The expected text is a header line, then the title, the speaker names, the short date
        // and time range joined by " | ", a link, a blank line and a hashtag.
        assertEquals("Check out this session @ElevateConf\n"
                + "Shipping Small: Feature Flags in Practice\n"
                + "Daniela Brightwater, Aisha Vandermeer\n"
                + "Mar 27 | 10:30 AM - 11:15 AM\n"
                + "https://conference.example/sessions-by-track\n\n#ElevateTech", shareText(activity));
    }

    @Test
    public void mapOpensTheMapScreenAndUpFinishes() {
        SessionActivity activity = open("Shipping Small: Feature Flags in Practice");
        // clickMenuItem hands the item straight to the activity's menu handling, so the menu never
        // has to be displayed.
        shadowOf(activity).clickMenuItem(R.id.miMap);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("map", map.getStringExtra("com.alvitra.weriseconf.activities.FRAGMENT"));
        // Opening the map does not finish this screen.
        assertFalse(activity.isFinishing());

        // android.R.id.home is the toolbar's up arrow, and handling it finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(activity.isFinishing());
    }

    /** Starts the app, clicks the schedule row with this title and opens the intent it starts. */
    private static SessionActivity open(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // find returns null for a title that is not laid out, which would fail on the next line
        // with a NullPointerException.
        View row = find(main.getWindow().getDecorView(), title);
        // The match is the title TextView inside a row, so the loop climbs to the RecyclerView's
        // direct child, the row view that a tap on the row clicks.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        // getNextStartedActivity takes the recorded intent without starting anything, so the test
        // builds SessionActivity from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), intent.getComponent().getClassName());
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static View find(View view, String text) {
        // The search is depth-first in child order and returns the first exact text match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String shareText(SessionActivity activity) {
        // The share item wraps its text intent in a chooser, and the real intent is carried as the
        // chooser's EXTRA_INTENT.
        shadowOf(activity).clickMenuItem(R.id.miShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(SessionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
