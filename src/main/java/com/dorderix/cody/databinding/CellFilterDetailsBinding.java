/*
 * Binds the filter detail cell, a layout holding a checkbox, a container and a title. inflate
 * builds R.layout.cell_filter_details and passes the root to bind, which finds three child ids in
 * order and stops at the first missing one with a NullPointerException. The root must be a
 * RelativeLayout, and a returned binding has no null field.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellFilterDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cellCheckbox;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView filterTitleTextView;

  /**
   * Private; reached only from bind, once the checkbox, container and title have all been found.
   */
  private CellFilterDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cellCheckbox, @NonNull RelativeLayout containerLayout,
      @NonNull TextView filterTitleTextView) {
    this.rootView = rootView;
    this.cellCheckbox = cellCheckbox;
    this.containerLayout = containerLayout;
    this.filterTitleTextView = filterTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFilterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFilterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent without attaching lets the root use parent's layout parameters;
    // the real attach happens in addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_filter_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFilterDetailsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // cellCheckbox is checked first, so if it and any later id are both absent, the exception
      // names cellCheckbox.
      id = R.id.cellCheckbox;
      CheckBox cellCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cellCheckbox == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.filterTitleTextView;
      TextView filterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleTextView == null) {
        break missingId;
      }

      return new CellFilterDetailsBinding((RelativeLayout) rootView, cellCheckbox, containerLayout,
          filterTitleTextView);
    }
    // getResourceName turns the integer id into its package:type/entry name, for example
    // "com.dorderix.cody:id/cellCheckbox", for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
