/*
 * Shows travel and venue details as an expandable list, with each section title as a group and its
 * text entries as children. onCreate fills infoByTitle from the fixed titles. onCreateView then
 * binds the list and passes the titles and text to a TravelDetailsAdapter, so onCreate has to run
 * first for the adapter to receive a filled map. Tapping the first child of the first group opens
 * a map search for the venue. The other lifecycle overrides only call the base class.
 */
package com.alvitra.weriseconf.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.adapters.TravelDetailsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TravelTabFragment extends Fragment {

    @BindView(R.id.elvTravel)
    ExpandableListView elvTravel;

    private ExpandableListAdapter expandableAdapter;

    /**
     * The group order follows this list. populateSections picks titles by index, 0 to 8, so
     * adding, removing or reordering a title here has to be matched there, or text ends up under
     * the wrong heading.
     */
    private List<String> sectionTitles = new ArrayList<>(Arrays.asList("VENUE INFO",
            "HOTEL INFO",
            "PARKING",
            "LYFT",
            "ON MARTA NORTH OR SOUTH LINE",
            "FROM I-75/85 NORTHBOUND",
            "FROM I-75/85 SOUTHBOUND",
            "FROM I-20 EASTBOUND",
            "FROM I-20 WESTBOUND"));
    /**
     * Maps each title to its list of text entries. Most sections have one entry; the first and
     * fourth have two. It is filled once per fragment instance in onCreate.
     */
    private HashMap<String, List<String>> infoByTitle;

    /**
     * Creates the fragment with an empty argument bundle; no argument is read by this class.
     */
    public static TravelTabFragment newInstance(){
        TravelTabFragment tp = new TravelTabFragment();
        Bundle bundle = new Bundle();
        tp.setArguments(bundle);
        return tp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sections are built before any view exists, so onCreateView always finds infoByTitle
        // filled.
        populateSections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_travel, container, false);

        ButterKnife.bind(this, view);

        // A new adapter is made for each view, over the same title list and map.
        expandableAdapter = new TravelDetailsAdapter(getContext(), sectionTitles, infoByTitle);
        elvTravel.setAdapter(expandableAdapter);

        elvTravel.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Group 0 is the first title and child 0 its first entry, the address text, so
                // only that row opens the map. Every other row gets only the list's own behaviour.
                if (groupPosition == 0 && childPosition == 0) {
                    // Open Google maps intent
                    openMapsDirections();
                }

                // Returning false reports the click as not consumed, which leaves the list's
                // default child-click handling in place.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fills infoByTitle with the fixed text for each section, one list per title, and keys each
     * list by the title at that position in sectionTitles. Each string added to a list becomes one
     * child row under its heading.
     */
    private void populateSections() {
        infoByTitle = new HashMap<>();

        List<String> venue = new ArrayList<>();
        venue.add("Loudermilk Conference Center\n40 Courtland St NE\nAtlanta, GA 30303\n(404) 507-1690");
        venue.add("Join us at Loudermilk Center in the heart of downtown Atlanta, Georgia, within minutes of the Georgia State Capitol, Georgia Tech, Georgia State University, the Atlanta University Center and tourist attractions like CNN Center, Georgia Aquarium and World of Coca Cola. \n\nFlying in? Hartsfield International Airport is less than 15 miles away.  Additionally, the Atlanta MARTA Peachtree Center Station, Atlanta's rapid rail, is easy walking distance away.");
        infoByTitle.put(sectionTitles.get(0), venue);

        List<String> hotel = new ArrayList<>();
        hotel.add("Our host hotel is Sheraton Atlanta. It’s a short walk to the Loudermilk Conference Center and features spacious guest rooms, complimentary Wi-Fi, 32-inch LCD TVs, an indoor heated pool with retractable arched glass roof and a well-equipped fitness center.\n\nThe Sheraton Atlanta also includes dining options like the casual Collage, Deli, and the top-rated Fandangles. Stop by for one of their craft beers, uncommon cocktails, and premium wines.\n\nIn addition to the restaurant and recreational amenities, the hotel features a full-service business center, UPS Store, wireless Internet access and lounge.\n\nTo reserve online, click here. To call in a reservation, call (404) 659-6500 and mention We RISE." );
        infoByTitle.put(sectionTitles.get(1), hotel);

        List<String> parking = new ArrayList<>();
        parking.add("We RISE Attendees should park in the parking garage connected to the Loudermilk Conference Center. Cost is $5 per day. \n\nPlease bring your parking pass with you to have it validated at the Help Desk on the first floor -- payment is only available via card (credit or debit).\n\nPlease remember that if you leave and re-enter it will be an additional $5. If this area fills up feel free to park at the many nearby public parking options.");
        infoByTitle.put(sectionTitles.get(2), parking);

        List<String> lyft = new ArrayList<>();
        lyft.add("To help you get around during We RISE, our Official Ridesharing Partner, Lyft, is offering a 25% discount off one Lyft ride to or from the Loudermilk Conference Center!\n\nUse the link below or enter the conference promo code, WERISEATL, in the Lyft app under the \"Promos\" tab.");
        // A second entry in the same list becomes a separate child row under the same heading.
        lyft.add("*Valid between June 18, 2018 - June 22, 2018 from the hours of 6:00AM - 10:00PM.");
        infoByTitle.put(sectionTitles.get(3), lyft);

        List<String> onMarta = new ArrayList<>();
        onMarta.add("Get off at the Peachtree Center Station, take the set of escalators to Ellis Street. Once you get to the street level, you will see the Georgia Pacific Building on your left. \n\nCross in front of Georgia Pacific Building and take a left onto John Wesley Dobbs Avenue. At the first traffic light, go right onto Peachtree Center Avenue. \n\nWalk on Peachtree Center Avenue and make a left between The Woodruff Volunteer Center parking deck and The Woodruff Volunteer Center (United Way Building). \n\nThe Loudermilk Center for the Regional Community will be on the left facing The Woodruff Volunteer Center (United Way Building).");
        infoByTitle.put(sectionTitles.get(4), onMarta);

        List<String> fromNorthbound = new ArrayList<>();
        fromNorthbound.add("Exit #248-B Go left at the first traffic light (Edgewood Avenue). Go Approximately 4 blocks until you cross Courtland Street. \n\nAt the next traffic light go right onto Peachtree Center Avenue and take the first entrance on your right (Lynch’s Ally). \n\nThe entrance to the parking garage will be past the median on the left. The Loudermilk Center is adjacent to the parking garage.");
        infoByTitle.put(sectionTitles.get(5), fromNorthbound);

        List<String> fromSouthbound = new ArrayList<>();
        fromSouthbound.add("Exit #249A- Courtland Street is one -way street going south. Loudermilk Center for the Regional Community will be on the right after Auburn Avenue. \n\nTurn right onto Lynches Alley (the street after Auburn Ave. and before Edgewood Ave.) and park in the United Way parking deck.");
        infoByTitle.put(sectionTitles.get(6), fromSouthbound);

        List<String> i20East = new ArrayList<>();
        i20East.add("Exit #56B – Windsor/ Spring Street. Go straight to the third traffic light. Take a left on Central Avenue. Turn right onto Auburn Avenue, then right onto Courtland Street. \n\nLoudermilk Center for the Regional Community will be on the right. Turn right onto Lynches Alley (the street after Auburn Ave. and before Edgewood Ave.) and park in the United Way parking deck.");
        infoByTitle.put(sectionTitles.get(7), i20East);

        List<String> i20West = new ArrayList<>();
        i20West.add("Exit #58A – Capital Avenue turn right at the light. Stay on Capitol Avenue, which changes into Piedmont Avenue after crossing MLK Jr. Drive. Turn left onto Auburn Avenue, then left onto Courtland Street. \n\nLoudermilk Center for the Regional Community will be on the right. Turn right onto Lunches Alley (the street after Auburn Ave. and before Edgewood Ave.) and park in the United Way parking deck.");
        infoByTitle.put(sectionTitles.get(8), i20West);
    }

    /**
     * Starts a map search for the venue. A geo URI with coordinates 0,0 and a q parameter asks for
     * a search on the query text, which is the same text as the first venue entry.
     */
    private void openMapsDirections() {
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=Loudermilk Conference Center\n40 Courtland St NE\nAtlanta, GA 30303\n(404) 507-1690");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package sends the intent only to the Google Maps app, rather than letting
        // another map handler take it.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }
}
