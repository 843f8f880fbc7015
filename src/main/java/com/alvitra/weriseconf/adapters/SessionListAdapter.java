/*
 * RecyclerView adapter over a mixed list: String items become time-label rows, and Session items
 * become event or session rows depending on whether the session has a track. A session row's
 * favorite toggle writes or deletes the session id in the favorites SharedPreferences. When the
 * screen's content fragment is a FavoritesFragment, the toggle also edits the list and refreshes
 * the day page; otherwise it only redraws that row. Every toggle records its session and position
 * in one shared map, and the Snackbar it shows offers an undo that replays the opposite change
 * from that map.
 */
package com.alvitra.weriseconf.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvitra.weriseconf.R;
import com.alvitra.weriseconf.activities.SessionActivity;
import com.alvitra.weriseconf.data.Session;
import com.alvitra.weriseconf.fragments.FavoritesDayFragment;
import com.alvitra.weriseconf.fragments.FavoritesFragment;
import com.alvitra.weriseconf.holder.ExpandedSessionViewHolder;
import com.alvitra.weriseconf.holder.SessionViewHolder;
import com.alvitra.weriseconf.holder.TimeViewHolder;
import com.alvitra.weriseconf.utils.SharedPreferencesProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Session List Adapter used to populate RecyclerViews in the app
 */

public class SessionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values returned by getItemViewType(int) and matched in both switches; a session without a track is an
     * event.
     */
    private final int viewTypeSession = 0;
    private final int viewTypeTimeBlock = 1;
    private final int viewTypeEvent = 2;

    /**
     * Rows in display order, String time labels each followed by their Session rows. On the
     * favorites screen addFavorite() and removeFavorite() edit this list in place, so later
     * positions shift with each change.
     */
    private List<Object> items;
    private Activity activity;
    private Context context;
    /**
     * Cast to FavoritesDayFragment in refreshDay(), which runs only on the favorites screen, so
     * there it must be that type.
     */
    private Fragment dayFragment;
    private Fragment hostFragment;
    /**
     * Arguments of the latest toggle: session, position and, after a removal that emptied a time
     * block, timeLabel. The undo listeners read whatever it holds when tapped, so undo acts on the
     * most recent toggle.
     */
    private Map pendingArgs = new HashMap();
    private SharedPreferences favoritesPrefs;
    /**
     * One editor from favoritesPrefs is reused for every write, and each change is saved
     * synchronously with commit().
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Kept in a field so styleSnackbar() can adjust the Snackbar that was just built.
     */
    private Snackbar snackbar;
    private String addedMessage;
    private String removedMessage;

    public SessionListAdapter(Activity activity, Context context, List<Object> items, Fragment dayFragment) {
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.dayFragment = dayFragment;
        // A favorite is a key named by its session id; binding checks contains() and removal
        // deletes the key, so only the key's presence matters.
        favoritesPrefs = SharedPreferencesProvider.getFavoritePrefs(getContext());
        addedMessage = getActivity().getResources().getString(R.string.add_favorite_confirmation);
        removedMessage = getActivity().getResources().getString(R.string.remove_favorite_confirmation);
        prefsEditor = favoritesPrefs.edit();
        // Looked up once; its type decides whether toggling edits this list (FavoritesFragment) or
        // only calls notifyItemChanged(position). The activity must be an AppCompatActivity.
        hostFragment = ((AppCompatActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public Context getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates one layout per view type. Both session-like holders get a click listener that opens
     * SessionActivity with the clicked Session wrapped by Parceler under the key SESSION.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case viewTypeTimeBlock:
                View timeView = inflater.inflate(R.layout.item_time_block, parent, false);
                viewHolder = new TimeViewHolder(timeView);
                break;
            case viewTypeEvent:
                View itemView = inflater.inflate(R.layout.item_event, parent, false);
                viewHolder = new SessionViewHolder(itemView, new SessionViewHolder.OnSessionClickListener() {
                    @Override
                    public void onSessionClick(View view, int position) {
                        // NO_POSITION means no usable position; the click is ignored rather than indexing
                        // the list.
                        if (position != RecyclerView.NO_POSITION) {
                            Session session = (Session) items.get(position);
                            final Intent intent = new Intent(context, SessionActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable("SESSION", Parcels.wrap(session));
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case viewTypeSession:
            // Any other type, including -1 from getItemViewType(int), falls back to the expanded session holder.
            default:
                View sessionView = inflater.inflate(R.layout.item_session, parent, false);
                viewHolder = new ExpandedSessionViewHolder(sessionView, new  ExpandedSessionViewHolder.OnSessionClickListener() {
                    @Override
                    public void onSessionClick(View view, int position) {
                        if (position != RecyclerView.NO_POSITION) {
                            Session session = (Session) items.get(position);
                            final Intent intent = new Intent(context, SessionActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putParcelable("SESSION", Parcels.wrap(session));
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case viewTypeTimeBlock:
                TimeViewHolder timeHolder = (TimeViewHolder) viewHolder;
                bindTimeBlock(timeHolder, position);
                break;
            case viewTypeEvent:
                SessionViewHolder eventHolder = (SessionViewHolder) viewHolder;
                // Drops the listener a recycled holder kept from its previous row, so setChecked()
                // in bindEvent() does not fire it and change that other session's favorite.
                eventHolder.getFavoriteButton().setOnCheckedChangeListener(null);
                bindEvent(eventHolder, position);
                break;
            case viewTypeSession:
            default:
                ExpandedSessionViewHolder sessionHolder = (ExpandedSessionViewHolder) viewHolder;
                // Same reason as for events: the old row's listener must not see this row's
                // setChecked().
                sessionHolder.getFavoriteButton().setOnCheckedChangeListener(null);
                bindSession(sessionHolder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Session) {
            Session session = (Session) items.get(position);
            return session.getTrackObj() == null ? viewTypeEvent : viewTypeSession;
        } else if (items.get(position) instanceof String) {
            return viewTypeTimeBlock;
        }
        // Any other item type gives -1, which both switches send down the session path, where the
        // item is cast to Session.
        return -1;
    }

    private void bindTimeBlock(final TimeViewHolder holder, int position) {
        String timeObject = (String) items.get(position);

        if (timeObject != null) {
            holder.getTimeView().setText(timeObject);
        }
    }

    /**
     * Fills the title, a length-and-room line, the speakers (hidden when empty) and a track chip.
     * The toggle is set from the stored favorites before its listener is attached, so the initial
     * state never counts as a user toggle.
     */
    private void bindSession(final ExpandedSessionViewHolder holder, final int position) {
        final Session session = (Session) items.get(position);

        if (session != null) {
            holder.getTitleView().setText(session.getTitle());
            holder.getSessionInfoView().setText(String.format("%s  |  %s", session.getLengthText(), session.getRoom()));

            if (TextUtils.isEmpty(session.getSpeakerNames())) {
                holder.getSpeakersView().setVisibility(View.GONE);
            } else {
                holder.getSpeakersView().setVisibility(View.VISIBLE);
                holder.getSpeakersView().setText(session.getSpeakerNames());
            }

            if (session.getTrackObj() != null) {
                holder.getTrackView().setText(session.getTrackObj().getLabel());
                final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.track_shape);
                // getAndroidColor() must be a string Color.parseColor() accepts, such as #RRGGBB,
                // or it throws IllegalArgumentException. SRC_IN paints the shape's opaque area in
                // that color.
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(session.getTrackObj().getAndroidColor()), PorterDuff.Mode.SRC_IN));
                holder.getTrackView().setBackground(drawable);
            }

            if (favoritesPrefs.contains(session.getSessionId())) {
                holder.getFavoriteButton().setChecked(true);
            } else {
                holder.getFavoriteButton().setChecked(false);
            }

            holder.getFavoriteButton().setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Clearing first means a timeLabel left by an earlier removal is not
                            // reinserted by this add. position is the one captured when the row
                            // was bound.
                            pendingArgs.clear();
                            pendingArgs.put("session", session);
                            pendingArgs.put("position", position);

                            if (isChecked) {
                                addFavorite(pendingArgs);
                                showAddedSnackbar(session);
                            } else {
                                removeFavorite(pendingArgs);
                                showRemovedSnackbar(session);
                            }
                        }
                    });
        }
    }

    /**
     * Same as bindSession() but without speakers or a track chip, since event rows have no track.
     */
    private void bindEvent(final SessionViewHolder holder, final int position) {
        final Session session = (Session) items.get(position);
        if (session != null) {
            holder.getTitleView().setText(session.getTitle());
            holder.getSessionInfoView().setText(String.format("%s  |  %s", session.getLengthText(), session.getRoom()));

            if (favoritesPrefs.contains(session.getSessionId())) {
                holder.getFavoriteButton().setChecked(true);
            } else {
                holder.getFavoriteButton().setChecked(false);
            }

            holder.getFavoriteButton().setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            pendingArgs.clear();
                            pendingArgs.put("session", session);
                            pendingArgs.put("position", position);

                            if (isChecked) {
                                addFavorite(pendingArgs);
                                showAddedSnackbar(session);
                            } else {
                                removeFavorite(pendingArgs);
                                showRemovedSnackbar(session);
                            }
                        }
                    });
        }
    }

    /**
     * Worked undo case with ["9:00", A, B, "10:00", C]: removing C saved position 4 and timeLabel
     * "10:00". Here the label goes back at 3 and C at 4, restoring the block. Without a timeLabel
     * only the session is inserted.
     */
    private void addFavorite(Map args) {
        final Session session = (Session) args.get("session");
        final String id = session.getSessionId();
        // position is stored as an Integer in the raw map and read back through its string form.
        final int position = Integer.parseInt(String.valueOf(args.get("position")));
        prefsEditor.putBoolean(id, true);
        prefsEditor.commit();

        if (hostFragment instanceof FavoritesFragment) {
            Object timeBlock = args.get("timeLabel");
            if (timeBlock != null) {
                items.add(position - 1, timeBlock);
            }
            items.add(position, session);
            refreshDay();
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * On the favorites screen the row is removed from the list; on other screens only the stored
     * favorite goes and notifyItemChanged(position) is called.
     */
    private void removeFavorite(Map args) {
        final Session session = (Session) args.get("session");
        final String id = session.getSessionId();
        final int position = Integer.parseInt(String.valueOf(args.get("position")));
        prefsEditor.remove(id);
        prefsEditor.commit();

        if (hostFragment instanceof FavoritesFragment) {
            // Afterwards the row at position - 1 is read, so a removed session is expected to sit
            // below its time label.
            items.remove(position);
            // If the removed session was the only entry for that time block
            // remove both the removed session and the time block
            if (items.get((position - 1)) instanceof String) {
                // Example with ["9:00", A, B, "10:00", C]: removing C at 4 leaves "10:00" last
                // (size 4 == position), so the label is saved to pendingArgs and removed too.
                // Removing A at 1 leaves B at 1, so "9:00" stays.
                if (items.size() == position || items.get(position) instanceof String) {
                    pendingArgs.put("timeLabel", items.get((position - 1)));
                    items.remove(position - 1);
                }
            }
            refreshDay();
        } else {
            notifyItemChanged(position);
        }
    }

    private void showAddedSnackbar(Session session) {
        // The message is the confirmation text, a newline and the session title; the undo action
        // removes the favorite again using the shared arguments.
        snackbar = Snackbar.make(getSnackbarAnchor(hostFragment), String.format("%s:\n%s", addedMessage, session.getTitle()), Snackbar.LENGTH_LONG);
        styleSnackbar();
        snackbar.setAction(R.string.undo_action_label, new UndoAddListener()).show();
    }

    private void showRemovedSnackbar(Session session) {
        snackbar = Snackbar.make(getSnackbarAnchor(hostFragment), String.format("%s:\n%s", removedMessage, session.getTitle()), Snackbar.LENGTH_LONG);
        styleSnackbar();
        snackbar.setAction(R.string.undo_action_label, new UndoRemoveListener()).show();
    }

    private void styleSnackbar() {
        final View snackbarView = snackbar.getView();
        // The cast expects the Snackbar view to sit in a CoordinatorLayout; its width is then
        // stretched to the parent.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        snackbarView.setLayoutParams(params);
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        // Five lines leave room for the two-line message with a long session title.
        textView.setMaxLines(5);
    }

    private void showUndoSuccess() {
        Toast.makeText(getContext(), R.string.undo_success, Toast.LENGTH_SHORT).show();
    }

    private void refreshDay() {
        // Rebinding every row makes the positions captured at bind time match the edited list
        // again before the day fragment updates its visibility.
        notifyDataSetChanged();
        ((FavoritesDayFragment) dayFragment).updateVisibility();
    }

    private View getSnackbarAnchor(Fragment fragment) {
        View anchor;

        // Falls back to the view R.id.cl_content_wrapper when fragment.getParentFragment() is null.
        if (fragment.getParentFragment() != null) {
            anchor = fragment.getParentFragment().getView();
        } else {
            anchor = fragment.getActivity().findViewById(R.id.cl_content_wrapper);
        }

        return anchor;
    }

    /**
     * Undo for a removal: re-adds the favorite from pendingArgs, including a saved timeLabel on
     * the favorites screen.
     */
    public class UndoRemoveListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            addFavorite(pendingArgs);
            showUndoSuccess();
        }
    }

    /**
     * Undo for an addition: removes the favorite recorded in pendingArgs by the latest toggle.
     */
    public class UndoAddListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            removeFavorite(pendingArgs);
            showUndoSuccess();
        }
    }
}
