/*
 * Wraps the cell_survey_interest_item_grid layout and exposes only its root ConstraintLayout. No
 * child views are looked up, so binding cannot fail on a missing ID.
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

public final class CellSurveyInterestItemGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CellSurveyInterestItemGridBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSurveyInterestItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSurveyInterestItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_survey_interest_item_grid, parent, false);
    // Inflating with attachToRoot false keeps root as the layout's own view. The view is attached
    // here only when attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSurveyInterestItemGridBinding bind(@NonNull View rootView) {
    // The only check is for null. The cast below throws ClassCastException if the layout root is
    // not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CellSurveyInterestItemGridBinding((ConstraintLayout) rootView);
  }
}
