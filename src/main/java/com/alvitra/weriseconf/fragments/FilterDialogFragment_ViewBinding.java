/*
 * Binds FilterDialogFragment's track list, Apply and Cancel buttons and Clear text by id and
 * expected class, and throws with the field name if any is missing or of another class. unbind
 * nulls all four fields and may run only once, since it clears its own target reference first and
 * a repeat call throws IllegalStateException.
 */
package com.alvitra.weriseconf.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvitra.weriseconf.R;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  private FilterDialogFragment target;

  /**
   * FilterDialogFragment.onCreateView binds its freshly inflated layout, which arrives here as
   * source, so that root must contain all four ids.
   */
  public FilterDialogFragment_ViewBinding(FilterDialogFragment target, View source) {
    this.target = target;

    target.lvTracks = Utils.findRequiredViewAsType(source, R.id.lvTracks, "field 'lvTracks'", ListView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTracks = null;
    target.btnApply = null;
    target.btnCancel = null;
    target.tvClear = null;
  }
}
