/*
 * Binds the cell_survey_filter_item layout, whose only required child is the CheckBox
 * cb_item_title under a ConstraintLayout root. bind returns a holder for the root and the
 * CheckBox, or throws NullPointerException naming cb_item_title when it is absent.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSurveyFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbItemTitle;

  private CellSurveyFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbItemTitle) {
    this.rootView = rootView;
    this.cbItemTitle = cbItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static CellSurveyFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSurveyFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root even when parent is
    // given, and that root is what bind expects.
    View root = inflater.inflate(R.layout.cell_survey_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSurveyFilterItemBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always means cb_item_title was not found, and id
    // still holds its ID for the message.
    missingId: {
      id = R.id.cb_item_title;
      CheckBox cbItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (cbItemTitle == null) {
        break missingId;
      }

      return new CellSurveyFilterItemBinding((ConstraintLayout) rootView, cbItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
