/*
 * Opens the info section of MainActivity before every test and checks the three pages of its
 * pager. Page 0 is the career expo description with its sponsor grid, page 1 the expandable travel
 * sections, and page 2 the event page with wifi, info sessions and links. tab() moves the pager
 * and returns the view of the child fragment of the requested class. Assertions then read views by
 * id and inspect the intents Robolectric records instead of launching. The conduct and
 * incident-report activities are also launched directly to check what they show.
 */
package com.alvitra.weriseconf.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.ConductActivity;
import com.alvitra.weriseconf.activities.MainActivity;
import com.alvitra.weriseconf.activities.ReportIncidentActivity;
import com.alvitra.weriseconf.adapters.SponsorAdapter;
import com.alvitra.weriseconf.data.Sponsor;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class InfoTabsTest {

    private MainActivity activity;

    /**
     * Builds the activity and idles so the data loads, then switches the bottom navigation to
     * info.
     */
    @Before
    public void openInfo() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.navigation_info).performClick();
        idle();
    }

    @Test
    public void careerExpoShowsDescriptionAndCareerExpoSponsors() {
        View tab = tab(0, CareerExpoTabFragment.class);
        assertEquals("Meet hiring teams from the companies below in the Atrium on Friday from 12:00 PM"
                + " to 4:00 PM. Bring a few copies of your resume and stop by the portfolio review"
                + " table. #WeRiseConf", text(tab, R.id.tvDescription));
        RecyclerView grid = tab.findViewById(R.id.rvSponsors);
        // Only the career-expo sponsors are listed: three cells, in this order.
        assertEquals(3, grid.getChildCount());
        assertEquals("Brightfield Labs", text(grid.getChildAt(0), R.id.tvCompanyName));
        assertEquals("Cobaltline Systems", text(grid.getChildAt(1), R.id.tvCompanyName));
        assertEquals("Quillstone Health", text(grid.getChildAt(2), R.id.tvCompanyName));
        View cell = grid.getChildAt(1);
        // The cell must be square, to within 1 pixel.
        assertEquals(cell.getWidth(), cell.getHeight(), 1);

        cell.performClick();
        // getNextStartedActivity removes the intent it returns, so a later null means no new
        // activity was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://cobaltline.example.com"), intent.getData());

        // A cell reused for a sponsor without logo or homepage keeps nothing of the last one.
        SponsorAdapter.SponsorViewHolder holder = (SponsorAdapter.SponsorViewHolder) grid.getChildViewHolder(cell);
        // Flips both views to the state a cell with a logo would leave behind.
        holder.logo.setVisibility(View.VISIBLE);
        holder.companyName.setVisibility(View.GONE);
        Sponsor plain = new Sponsor();
        plain.setCompanyName("Plainfield Co");
        // Binds a name-only sponsor into the same holder through a fresh adapter. The holder's
        // views belong to the on-screen cell, so the cell shows the result.
        new SponsorAdapter(activity, Collections.singletonList(plain)).onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.companyName.getVisibility());
        assertEquals(View.GONE, holder.logo.getVisibility());
        cell.performClick();
        // The rebound cell has no homepage, so clicking it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void travelListsSectionsAndVenueRowOpensMaps() {
        ExpandableListView list = tab(1, TravelTabFragment.class).findViewById(R.id.elvTravel);
        // Collapsed, each of the 9 sections is one child view.
        assertEquals(9, list.getChildCount());
        assertEquals("VENUE INFO", text(list.getChildAt(0), R.id.tvTravelTitle));
        assertEquals("FROM I-20 WESTBOUND", text(list.getChildAt(8), R.id.tvTravelTitle));

        // Expanding the group at flat position 3 raises the count from 9 to 11. Its two child rows
        // take flat positions 4 and 5.
        click(list, 3);
        assertEquals(11, list.getCount());
        assertEquals("*Valid between June 18, 2018 - June 22, 2018 from the hours of 6:00AM - 10:00PM.",
                text(list.getChildAt(5), R.id.tvTravelDetail));
        // Position 4 is a child row, so clicking it leaves the count at 11. The venue group at 0
        // then adds two children, making 13.
        click(list, 4);
        click(list, 0);
        assertEquals(13, list.getCount());
        assertEquals("Loudermilk Conference Center\n40 Courtland St NE\nAtlanta, GA 30303\n(404) 507-1690",
                text(list.getChildAt(1), R.id.tvTravelDetail));
        // The venue's second child row, at flat position 2, opens nothing.
        click(list, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The maps intent names its package explicitly. Its data is geo:0,0?q= followed by the
        // address text as-is, newlines included.
        assertEquals("com.google.android.apps.maps", intent.getPackage());
        assertEquals("geo:0,0?q=Loudermilk Conference Center\n40 Courtland St NE\nAtlanta, GA 30303"
                + "\n(404) 507-1690", intent.getDataString());
    }

    @Test
    public void eventShowsWifiAndInfoSessions() {
        View tab = tab(2, EventTabFragment.class);
        assertEquals("WeRise-Guest", text(tab, R.id.tvWifiNetwork));
        assertEquals("riseup2026", text(tab, R.id.tvWifiPassword));
        ViewGroup sessions = tab.findViewById(R.id.llEventList);
        assertEquals(3, sessions.getChildCount());
        assertEquals("Registration & Breakfast", text(sessions.getChildAt(0), R.id.tvTitle));
        assertEquals("Welcome Reception", text(sessions.getChildAt(1), R.id.tvTitle));
        assertEquals("Lactation & Quiet Room", text(sessions.getChildAt(2), R.id.tvTitle));
        TextView description = sessions.getChildAt(0).findViewById(R.id.tvDescription);
        // The last link span in the first event's description is a geo link. Its address is
        // form-encoded: spaces become +, newlines %0A and commas %2C.
        URLSpan[] links = description.getUrls();
        assertEquals("geo:0,0?q=400+Harborview+Parkway%0ASuite+100%0ALakemont%2C+GA+30999",
                links[links.length - 1].getURL());
    }

    @Test
    public void eventLinesOpenConductMailAndIncident() {
        View tab = tab(2, EventTabFragment.class);
        tab.findViewById(R.id.tvCOC).performClick();
        assertEquals(ConductActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.tvContactOrganizers).performClick();
        // Until some app handles a mailto SENDTO, the contact click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registers a fake compose activity, so the SENDTO intent resolves and the next click goes
        // through.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        tab.findViewById(R.id.tvContactOrganizers).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("organizers@conference.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        View incident = tab.findViewById(R.id.tvReportIncident);
        // With Robolectric's default network, the report line opens the incident screen.
        incident.performClick();
        assertEquals(ReportIncidentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected wifi network, and after it no active network at all, must each stop the
        // report and show the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        incident.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.incident_no_network), ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast, so the second check cannot pass on it.
        ShadowToast.reset();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        incident.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.incident_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conductAndIncidentScreensShowTheirContent() {
        ConductActivity conduct = Robolectric.buildActivity(ConductActivity.class).setup().get();
        assertEquals(conduct.getString(R.string.code_of_conduct),
                text(conduct.getWindow().getDecorView(), R.id.tvConduct));
        ReportIncidentActivity report = Robolectric.buildActivity(ReportIncidentActivity.class).setup().get();
        WebView webView = report.findViewById(R.id.wvReportIncident);
        // The WebView shadow records the URL the screen loaded on creation.
        assertEquals("https://conference.example/report-incident", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Moves the pager, idles, then searches the info fragment's child fragments for the requested
     * class. It returns null if there is none, and callers then fail on that null.
     */
    private View tab(int position, Class<? extends Fragment> type) {
        ViewPager pager = activity.findViewById(R.id.vpPager);
        pager.setCurrentItem(position);
        idle();
        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        for (Fragment fragment : info.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private void click(ExpandableListView list, int position) {
        // Flat positions count groups and visible children together. idle() lets an expand or
        // collapse lay out the new rows before the caller looks.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
