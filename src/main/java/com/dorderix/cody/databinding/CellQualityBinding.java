/*
 * Wraps the cell_quality layout, a ConstraintLayout that holds a RadioButton and a plain View with
 * the id view7. Inflation goes through bind, which fails fast when either child is absent, so both
 * fields are set on every binding built.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellQualityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  /**
   * Typed as View, so any widget with the id view7 satisfies the lookup.
   */
  @NonNull
  public final View view7;

  private CellQualityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull View view7) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given; addView does the attaching so root stays the
    // cell and not the parent.
    View root = inflater.inflate(R.layout.cell_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQualityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // radioButton is checked before view7, so when both are missing the error names radioButton.
      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here instead of the NullPointerException
      // used for missing children.
      return new CellQualityBinding((ConstraintLayout) rootView, radioButton, view7);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
