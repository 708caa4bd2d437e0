/*
 * Connects a layout for showing a survey error to typed fields. inflate builds it from
 * R.layout.survey_error_count, can add it to a parent, and calls bind. bind looks up the image and
 * the text view by id and throws naming the first one missing. It takes the error layout field
 * directly from the root.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class SurveyErrorCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imHide;

  /**
   * Holds the same object as rootView, so this field and getRoot() refer to one view.
   */
  @NonNull
  public final ConstraintLayout surveyErrorLayout;

  @NonNull
  public final TextView tvError;

  private SurveyErrorCountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imHide,
      @NonNull ConstraintLayout surveyErrorLayout, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.imHide = imHide;
    this.surveyErrorLayout = surveyErrorLayout;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyErrorCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyErrorCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind expects. The parent
    // is used only when attachToParent asks for it, and it must then be non-null.
    View root = inflater.inflate(R.layout.survey_error_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyErrorCountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.im_hide;
      ImageView imHide = ViewBindings.findChildViewById(rootView, id);
      if (imHide == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it cannot trigger the missing-id path. A root
      // that is not a ConstraintLayout fails here with ClassCastException, before tv_error is
      // checked.
      ConstraintLayout surveyErrorLayout = (ConstraintLayout) rootView;

      // Checked after im_hide, so if both are absent the message names im_hide.
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new SurveyErrorCountBinding((ConstraintLayout) rootView, imHide, surveyErrorLayout,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
