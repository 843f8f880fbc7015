/*
 * Backs an ExpandableListView with two caller-owned structures. The ordered titles list gives the
 * group positions, and each title is the key into rowsByTitle for that group's rows. Counts and
 * the group and child lookups all go through titles.get(groupPosition) first, so a title with no
 * entry in the map makes getChildrenCount and getChild throw a NullPointerException. Both view
 * methods reuse a recycled row when one is given and only rebind its single TextView.
 */
package com.alvitra.weriseconf.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alvitra.weriseconf.R;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list adapter for the travel tab: groups are the section titles, children the rows
 * stored under each title.
 */

public class TravelDetailsAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> titles;
    private final HashMap<String, List<String>> rowsByTitle;

    public TravelDetailsAdapter(Context context, List<String> titles, HashMap<String, List<String>> rowsByTitle) {
        this.context = context;
        this.titles = titles;
        this.rowsByTitle = rowsByTitle;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, titles ["Parking", "Hotels"] with three rows stored under "Hotels" gives
        // group 1 three children.
        return rowsByTitle.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rowsByTitle.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first row of every group is 0), and hasStableIds
        // returning false tolerates this.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list itself adds the returned row to its parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_title, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTravelTitle)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_travel_detail, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvTravelDetail)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
