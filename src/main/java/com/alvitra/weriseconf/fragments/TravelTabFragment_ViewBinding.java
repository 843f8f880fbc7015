/*
 * Links a TravelTabFragment to its expandable list. The constructor finds the list by id and
 * stores it in elvTravel, and fails if the view is missing or is not an ExpandableListView. unbind
 * clears the field and throws if it is called a second time.
 */
package com.alvitra.weriseconf.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class TravelTabFragment_ViewBinding implements Unbinder {
  private TravelTabFragment target;

  public TravelTabFragment_ViewBinding(TravelTabFragment target, View source) {
    this.target = target;

    target.elvTravel = Utils.findRequiredViewAsType(source, R.id.elvTravel, "field 'elvTravel'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    TravelTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvTravel = null;
  }
}
