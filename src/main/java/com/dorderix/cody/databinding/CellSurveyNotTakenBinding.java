/*
 * Binds the cell_survey_not_taken layout. bind finds the button bt_go_to_survey and the text views
 * textView6 and textView7 under the root ConstraintLayout and returns a holder that never changes.
 * If any of them is missing, a NullPointerException names the first absent ID in that order.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSurveyNotTakenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGoToSurvey;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Private, so it is reached only from bind after all three views were found.
   */
  private CellSurveyNotTakenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btGoToSurvey, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.btGoToSurvey = btGoToSurvey;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSurveyNotTakenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSurveyNotTakenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_survey_not_taken, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSurveyNotTakenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, and a break leaves it on the view that failed. For
    // example, it names textView6 if the button exists but textView6 does not.
    missingId: {
      id = R.id.bt_go_to_survey;
      Button btGoToSurvey = ViewBindings.findChildViewById(rootView, id);
      if (btGoToSurvey == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      return new CellSurveyNotTakenBinding((ConstraintLayout) rootView, btGoToSurvey, textView6,
          textView7);
    }
    // Converts the failing ID into its resource name so the exception message reads as a layout ID
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
