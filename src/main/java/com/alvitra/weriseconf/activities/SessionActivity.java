/*
 * Shows the details of one conference session passed in the launching intent under "SESSION" as a
 * Parceler parcel, and lets the user favorite it, share it or jump to the map. onCreate unwraps
 * the session, colors the toolbar from its track, starts loadSession and sets up the favorite
 * button; the activity finishes at once if no session arrived. loadSession reads the database
 * once, then fills the text views and adds one inflated row per speaker, collecting the
 * speakerNames that buildShareText later uses. Favorites live in a SharedPreferences file, keyed
 * by session id, where the presence of a key marks a favorite.
 */
package com.alvitra.weriseconf.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.util.LinkifyCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.data.Speaker;
import com.alvitra.weriseconf.utils.SharedPreferencesProvider;
import com.alvitra.weriseconf.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcels;

public class SessionActivity extends AppCompatActivity {

  /**
   * Unwrapped from the intent in onCreate; the database listener and the favorite button are only
   * set up when it is non-null.
   */
  private Session session;
  private SharedPreferences preferences;
  /**
   * The last toast shown, kept so the next favorite toggle can cancel it before showing its own.
   */
  private Toast toast;
  /**
   * Filled by loadSession in the speakers map's key order as records are found; it stays empty
   * until the database read completes, so sharing earlier leaves the speaker line out.
   */
  private List<String> speakerNames = new ArrayList<>();

  @BindView(R.id.tvTitle)
  TextView tvTitle;

  @BindView(R.id.tvTime)
  TextView tvTime;

  @BindView(R.id.tvRoom)
  TextView tvRoom;

  @BindView(R.id.tvSpeakerName)
  TextView tvSpeakerName;

  @BindView(R.id.tvDescription)
  TextView tvDescription;

  @BindView(R.id.tvTrack)
  TextView tvTrack;

  @BindView(R.id.llSpeakers)
  LinearLayout llSpeakers;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.fabFavorite)
  FloatingActionButton fabFavorite;

  @BindView(R.id.viewDivider)
  View viewDivider;

  @BindView(R.id.fabSpacerView)
  View fabSpacerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_session);
    ButterKnife.bind(this);
    // The extra must hold a Parceler-wrapped Session; a missing session is handled by the null
    // checks below.
    Parcelable parcelable = getIntent().getParcelableExtra("SESSION");
    session = Parcels.unwrap(parcelable);
    if (session != null) {
      // Sessions without a track or track color fall back to the primary color and leave the
      // status bar as it is.
      if (session.getTrackObj() == null || session.getTrackObj().getAndroidColor() == null) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        fabSpacerView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
      } else {
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on a string
        // it cannot read; the same color goes to the toolbar, the status bar and the strip behind
        // the button.
        int color = Color.parseColor(session.getTrackObj().getAndroidColor());
        toolbar.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, color);
        fabSpacerView.setBackgroundColor(color);
      }
      // Called before the action bar setup; it only registers a listener, so the views are filled
      // later when the data arrives.
      loadSession();
    }

    // The toolbar shows no title text, only a custom up arrow, which onSupportNavigateUp turns
    // into a back press.
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    if (session == null) {
      // Without a session there is nothing to show or to favorite.
      finish();
      return;
    }
    preferences = SharedPreferencesProvider.getFavoritePrefs(getApplicationContext());
    // A favorite is stored as the session id mapped to true; the false default covers sessions
    // never favorited.
    if (preferences.getBoolean(session.getSessionId(), false)) {
      fabFavorite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.session_favorite_color)));
      fabFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.heart_white_teal));
    } else {
      fabFavorite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.session_color)));
      fabFavorite.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.heart_white_grey));
    }
    fabFavorite.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The presence of the key, not its value, decides the state; since this listener only ever
        // writes true, this agrees with the getBoolean check above.
        boolean isFavorite = preferences.contains(session.getSessionId());
        SharedPreferences.Editor editor = preferences.edit();
        if (isFavorite) {
          editor.remove(session.getSessionId());
          fabFavorite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.session_color)));
          fabFavorite.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.heart_white_grey));
          // Cancelling the previous toast means quick repeated taps show only the latest message
          // instead of queuing them.
          cancelToast();
          toast = Toast.makeText(v.getContext(), R.string.remove_favorite_confirmation, Toast.LENGTH_SHORT);
          toast.show();
        } else {
          editor.putBoolean(session.getSessionId(), true);
          fabFavorite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(v.getContext(), R.color.session_favorite_color)));
          fabFavorite.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.heart_white_teal));
          cancelToast();
          toast = Toast.makeText(v.getContext(), R.string.add_favorite_confirmation, Toast.LENGTH_SHORT);
          toast.show();
        }
        // Both branches share this one editor; commit writes the edit synchronously.
        editor.commit();
      }
    });
  }

  private void cancelToast() {
    if (toast != null) {
      toast.cancel();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.session, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // Share and map are handled here; any other item falls through to the superclass.
    switch (item.getItemId()) {
      case R.id.miShare:
        shareSession();
        handled = true;
        break;
      case R.id.miMap:
        openMap();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return  handled;
  }

  private void openMap() {
    // Passes "map" as MainActivity's fragment extra so that activity can choose the screen to
    // show.
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra(MainActivity.EXTRA_FRAGMENT, "map");
    startActivity(intent);
  }

  private void shareSession() {
    ShareCompat.IntentBuilder.from(this)
        .setChooserTitle("Share This Elevate Session")
        .setType("text/plain")
        .setSubject("Elevate Tech Conference")
        .setText(buildShareText())
        .startChooser();
  }

  private String buildShareText() {
    // With speakers A and B, the third line reads "A, B" followed by a newline; with none, join
    // yields an empty string and no newline is added, so no blank line appears. A null session URL
    // falls back to a fixed sessions-by-track page.
    String needsNewLine = speakerNames.isEmpty() ? "" : "\n";
    return "" +
        "Check out this session @ElevateConf\n" +
        session.getTitle() + "\n" +
        TextUtils.join(", ", speakerNames) + needsNewLine +
        session.getShortDate() + " | " + session.getLengthText() + "\n" +
        (session.getUrl() != null ? session.getUrl() : "https://conference.example/sessions-by-track") +
        "\n\n#ElevateTech";
  }

  private void loadSession() {
    // Reads the database root once, but only its speaker child is used, to resolve the session's
    // speaker keys. The session text itself comes from the parcel, yet every view stays unfilled
    // until this callback fires, and stays unfilled if onCancelled runs instead.
    DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    database.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        tvTitle.setText(session.getTitle());
        tvRoom.setText(session.getRoom());
        tvDescription.setText(session.getDescription());
        linkifyHashtags(tvDescription);
        tvTime.setText(String.format("%s, %s", session.getShortDate(), session.getLengthText()));
        if (session.getTrackObj() == null) {
          tvTrack.setVisibility(View.GONE);
        } else {
          tvTrack.setText(session.getTrackObj().getLabel());
          String colorString = session.getTrackObj().getAndroidColor();
          if (colorString != null) {
            // The track badge uses the shape drawable tinted with SRC_IN, which keeps the shape's
            // alpha and replaces its color with the track color.
            Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.track_shape);
            int color = Color.parseColor(colorString);
            background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            tvTrack.setBackground(background);
          }
        }
        if (session.getSpeakers() != null) {
          // Only the keys of the speakers map are used, each looked up under speaker/<key> in the
          // snapshot; the map's values are never read.
          for (Iterator iter = session.getSpeakers().keySet().iterator(); iter.hasNext(); ) {
            String speakerKey = iter.next().toString();
            Speaker speaker = dataSnapshot.child("speaker").child(speakerKey).getValue(Speaker.class);
            // A key with no speaker record is skipped, as the schedule does.
            if (speaker == null) {
              continue;
            }
            // Inflated with no parent, so the row's root layout attributes are dropped and it
            // takes llSpeakers' defaults when added.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_speaker, null);

            // This local shadows the tvSpeakerName field, which is only written after the loop.
            TextView tvSpeakerName = (TextView) view.findViewById(R.id.tvSpeakerName);
            tvSpeakerName.setText(speaker.getFullName());

            TextView tvSpeakerHandle = (TextView) view.findViewById(R.id.tvSpeakerHandle);
            String twitterHandle = speaker.getTwitter();
            if (twitterHandle == null) {
              tvSpeakerHandle.setVisibility(View.GONE);
            } else {
              tvSpeakerHandle.setText(twitterHandle);
              linkifyHandles(tvSpeakerHandle);
            }

            TextView tvSpeakerOrganization = (TextView) view.findViewById(R.id.tvSpeakerOrganization);
            tvSpeakerOrganization.setText(speaker.getCompany());

            TextView tvSpeakerBio = (TextView) view.findViewById(R.id.tvSpeakerBio);
            tvSpeakerBio.setText(speaker.getBio());
            linkifyHashtags(tvSpeakerBio);

            ImageView ivSpeakerPicture = (ImageView) view.findViewById(R.id.ivSpeakerPicture);
            if (!TextUtils.isEmpty(speaker.getImageUrl())) {
              Picasso.with(ivSpeakerPicture.getContext())
                  .load(speaker.getImageUrl())
                  .placeholder(R.drawable.placeholder)
                  .into(ivSpeakerPicture);
            }

            View divider = view.findViewById(R.id.speakerDivider);
            // A divider is shown under each row that has another key after it, so the last row
            // normally has none.
            if (iter.hasNext()) {
              divider.setVisibility(View.VISIBLE);
            }

            llSpeakers.addView(view);
            speakerNames.add(speaker.getFullName());
          }
          // Here tvSpeakerName is the field again: the header line lists every speaker found,
          // joined by commas.
          tvSpeakerName.setText(TextUtils.join(", ", speakerNames));
        } else {
          // hide speaker section divider when no speakers
          viewDivider.setVisibility(View.GONE);
          tvSpeakerName.setVisibility(View.GONE);
        }
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        // On failure only a debug log is written, and the views keep their layout defaults.
        Log.d("SessionActivity", "Unable to connect to database: " + databaseError.getMessage());
      }
    });
  }

  /**
   * Adds links for every standard Linkify type, then for hashtags, then for handles. A hashtag is
   * # followed by a letter or underscore and then 1 to 139 word characters; the transform drops
   * the leading #, so #android links to the search prefix followed by android.
   */
  private void linkifyHashtags(TextView textView) {
    LinkifyCompat.addLinks(textView, Linkify.ALL);
    LinkifyCompat.addLinks(textView, Pattern.compile(
        "#[a-zA-Z_]([a-zA-Z0-9_]{1,139})"), "https://twitter.com/search?q=",
        null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return url.substring(1);
              }
    });
    linkifyHandles(textView);
  }

  private void linkifyHandles(TextView textView) {
    LinkifyCompat.addLinks(textView, Pattern.compile(
        "@([a-zA-Z0-9_-]{1,15})"), "https://twitter.com/",
        null, new Linkify.TransformFilter() {
          @Override
          public String transformUrl(Matcher match, String url) {
            return url.substring(1);
          }
        });
  }
}
