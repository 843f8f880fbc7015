/*
 * Builds the event-information tab: after the layout is inflated and its views bound, it wires tap
 * handlers for the code of conduct, emailing the organizers and reporting an incident, and starts
 * two one-shot Firebase reads. The read of the internet_access node fills in the Wi-Fi network
 * name and password. The read of session entries whose info_enabled is true inflates one card per
 * session into llEventList. Each card's description is then linkified for web links, email
 * addresses, phone numbers and multi-line postal addresses, with addresses turned into map
 * queries. Both reads only log on failure and leave the views as they were.
 */
package com.alvitra.weriseconf.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.text.util.LinkifyCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.ConductActivity;
import com.alvitra.weriseconf.activities.ReportIncidentActivity;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.data.WifiDetails;
import com.alvitra.weriseconf.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventTabFragment extends Fragment {

    /**
     * These view fields are assigned when onCreateView binds the inflated layout. The Firebase
     * callbacks below write into them.
     */
    @BindView(R.id.tvCOC)
    TextView tvCOC;
    @BindView(R.id.tvWifiNetwork)
    TextView tvWifiNetwork;
    @BindView(R.id.tvWifiPassword)
    TextView tvWifiPassword;
    @BindView(R.id.tvContactOrganizers)
    TextView tvContactOrganizers;
    @BindView(R.id.tvReportIncident)
    TextView tvReportIncident;
    @BindView(R.id.llEventList)
    LinearLayoutCompat llEventList;

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static EventTabFragment newInstance() {
        EventTabFragment fragment = new EventTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_event, container, false);
        // Binding must come before the listeners and loads below, because every one of them
        // dereferences the bound fields.
        ButterKnife.bind(this, view);

        // An explicit intent with no extras, so ConductActivity gets nothing from this screen.
        tvCOC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ConductActivity.class);
                startActivity(intent);
            }
        });


        // A single-value listener reads the node once and is not kept live, so later edits to
        // internet_access show only when the view is created again.
        FirebaseDatabase.getInstance()
                .getReference()
                .child("internet_access")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node maps to null, in which case both Wi-Fi text views keep whatever
                // the layout gave them.
                WifiDetails wifiDetails = dataSnapshot.getValue(WifiDetails.class);
                if (wifiDetails != null) {
                    tvWifiNetwork.setText(wifiDetails.getNetworkName());
                    tvWifiPassword.setText(wifiDetails.getPassword());

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("EventTabFragment", databaseError.getMessage());
            }
        });

        // Runs after binding because its callback appends cards into llEventList.
        loadSessions();

        tvContactOrganizers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snackbar appears on every tap, even when no email app can take the intent
                // below.
                Snackbar.make(view, "Email Organizers", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, while
                // the recipient and subject travel as extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"organizers@conference.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "We Rise Conference");
                // Without a matching app, startActivity would throw ActivityNotFoundException;
                // with this check the tap just ends after the snackbar.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }

            }
        });

        tvReportIncident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the report screen is not opened and a short toast explains why.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    Intent intent = new Intent(getContext(), ReportIncidentActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), R.string.incident_no_network, Toast.LENGTH_SHORT).show();
                }
            }
        });


        return view;
    }

    /**
     * Queries the session children ordered by info_enabled and keeps only those equal to true,
     * reading once. Each result is appended to llEventList in the order the query returns it, and
     * the list is not cleared first.
     */
    private void loadSessions() {
        FirebaseDatabase.getInstance()

                .getReference("session")
                .orderByChild("info_enabled").equalTo(true).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                RelativeLayout view;
                for (DataSnapshot sessionSnapshot : dataSnapshot.getChildren()) {
                    Session session = sessionSnapshot.getValue(Session.class);
                    // Inflating with a null parent drops the layout_* attributes on the card's
                    // root, so addView gives it the container's default layout params.
                    view = (RelativeLayout) View.inflate(getContext(), R.layout.item_info_event, null);
                    if (view != null) {
                        // getAndroidColor must return a string Color.parseColor accepts, such as
                        // #RRGGBB or #AARRGGBB; any other string makes it throw
                        // IllegalArgumentException.
                        view.findViewById(R.id.vRectangle)
                                .setBackgroundColor(Color.parseColor(session.getAndroidColor()));
                        ((TextView) view.findViewById(R.id.tvTitle)).setText(session.getTitle());
                        TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                        tvDescription.setText(session.getDescription());
                        llEventList.addView(view);
                        linkifyAddresses(tvDescription);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("EventTabFragment", databaseError.getMessage());
            }
        });
    }

    /**
     * Some silly regexes to find possible addresses and turn them map intents
     */
    private void linkifyAddresses(TextView textView) {
        // This first pass links web URLs, emails and phone numbers; the address pass below adds
        // its links on top of these.
        LinkifyCompat.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // The pattern matches a street line made of digits and then space-separated words, any
        // number of extra lines, and then "City, ST" followed by a five-digit ZIP with an optional
        // four-digit extension. For example, "12 Main St\nSpringfield, IL 62704" matches. The
        // lines must be separated by literal newlines.
        Pattern addressPattern = Pattern.compile(
                "[0-9]+([ ]([A-Za-z0-9])+)+\n" +           // street line
                        "([A-Za-z0-9 -]*\n)*" +                     // optional extra lines
                        "([A-Za-z]+[ ]*)+[,][ ][A-Za-z]{2,}+[ ]" +  // city, state
                        "[0-9]{5}([-]?[0-9]{4})??");                // ZIP code
        // URL-encodes the matched text so it can sit in a query string. For example, "12 Main St"
        // becomes 12+Main+St, and a newline becomes %0A.
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                try {
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    url.replace(" ", "+").replace("\n", " ");
                }
                return url;
            }
        };

        // Each match becomes a link made of the geo prefix plus the encoded text, which map apps
        // open as a search. The null match filter means every match is linked.
        LinkifyCompat.addLinks(textView, addressPattern, "geo:0,0?q=", null, transformFilter);
    }
}
