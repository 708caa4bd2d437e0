/*
 * Ties the two children of R.layout.take_survey_view to typed fields, with the layout root typed
 * as ConstraintLayout. inflate builds the layout and passes its root to bind, and
 * FragmentHomeBinding also calls bind directly on the included panel. Both children are required,
 * so bind either returns a full binding or throws.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * The "take our survey" panel of the home screen (R.layout.take_survey_view): the text that opens
 * the survey and the control that hides the panel.
 */
public final class TakeSurveyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnControl;

  @NonNull
  public final TextView tvTakeOurSurvey;

  private TakeSurveyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnControl, @NonNull TextView tvTakeOurSurvey) {
    this.rootView = rootView;
    this.btnControl = btnControl;
    this.tvTakeOurSurvey = tvTakeOurSurvey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakeSurveyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakeSurveyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the inflated ConstraintLayout, not the parent.
    View root = inflater.inflate(R.layout.take_survey_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakeSurveyViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When the block is left by break, id holds the lookup that just failed, so the thrown message
    // names btn_control or tv_take_our_survey, whichever is missing first.
    missingId: {
      id = R.id.btn_control;
      ImageButton btnControl = ViewBindings.findChildViewById(rootView, id);
      if (btnControl == null) {
        break missingId;
      }

      id = R.id.tv_take_our_survey;
      TextView tvTakeOurSurvey = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeOurSurvey == null) {
        break missingId;
      }

      // The cast runs only after both children were found; a root of another type throws
      // ClassCastException here.
      return new TakeSurveyViewBinding((ConstraintLayout) rootView, btnControl, tvTakeOurSurvey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
