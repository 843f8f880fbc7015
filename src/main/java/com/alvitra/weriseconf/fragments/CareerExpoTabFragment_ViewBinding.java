/*
 * Binds the fragment's rvSponsors and tvDescription fields to the views with matching ids in the
 * inflated layout; unbind then drops the reference to the fragment.
 */
package com.alvitra.weriseconf.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class CareerExpoTabFragment_ViewBinding implements Unbinder {

  private CareerExpoTabFragment target;

  public CareerExpoTabFragment_ViewBinding(CareerExpoTabFragment target, View source) {
    this.target = target;

    // A required lookup: a view that is missing or of the wrong type fails here, and the quoted
    // field name appears in the error.
    target.rvSponsors = Utils.findRequiredViewAsType(source, R.id.rvSponsors, "field 'rvSponsors'", RecyclerView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    CareerExpoTabFragment target = this.target;
    // Calling unbind a second time throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
