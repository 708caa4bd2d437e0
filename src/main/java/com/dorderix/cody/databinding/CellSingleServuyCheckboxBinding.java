/*
 * Wraps the cell_single_servuy_checkbox layout and exposes only its root ConstraintLayout. inflate
 * creates the view tree, and bind wraps it without looking up any child views.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorderix.cody.R;

public final class CellSingleServuyCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellSingleServuyCheckboxBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSingleServuyCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSingleServuyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_single_servuy_checkbox, parent, false);
    // The view is attached here, after inflating with attachToRoot false, so root stays the
    // layout's own view, which is what bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSingleServuyCheckboxBinding bind(@NonNull View rootView) {
    // bind looks up no child views, so this null check is its only validation. Apart from it, only
    // the ConstraintLayout cast below can fail, throwing ClassCastException for any other root
    // type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellSingleServuyCheckboxBinding((ConstraintLayout) rootView);
  }
}
