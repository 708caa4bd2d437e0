/*
 * Exposes the fourteen views of the cell_new_plan_workout_new layout under a ConstraintLayout
 * root: four image views, three text views, four RelativeLayouts, a nested ConstraintLayout, a
 * plain View and a ProgressPieView. inflate creates the tree, attaches it only on request and
 * passes it to bind. bind resolves every id in the alphabetical order of the field names and
 * throws NullPointerException for the first it cannot find. A returned binding therefore has all
 * fourteen fields set, and they never change.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.filippudak.ProgressPieView.ProgressPieView;

public final class CellNewPlanWorkoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout downloadContainer;

  @NonNull
  public final ImageView downloadedView;

  @NonNull
  public final ImageView holderImageView;

  @NonNull
  public final RelativeLayout infoAboveThumb;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final RelativeLayout planViewContainer;

  /**
   * Typed as ProgressPieView, so the view carrying this id must be that class or a subclass; any
   * other type fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final ProgressPieView progressIndicatorBlue;

  /**
   * Declared as a plain View, so any kind of view with the seperator id satisfies it; bind fails
   * for it only when the id is absent.
   */
  @NonNull
  public final View seperator;

  /**
   * A ConstraintLayout nested inside the root; it is found by lookup and is a different object
   * from rootView, although both have the same type.
   */
  @NonNull
  public final ConstraintLayout thumbContainer;

  @NonNull
  public final TextView workoutDescTextView;

  @NonNull
  public final ImageView workoutThumbnailImage;

  @NonNull
  public final TextView workoutTitleTextView;

  private CellNewPlanWorkoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout downloadContainer, @NonNull ImageView downloadedView,
      @NonNull ImageView holderImageView, @NonNull RelativeLayout infoAboveThumb,
      @NonNull RelativeLayout infoLayout, @NonNull ImageView lockImageView,
      @NonNull TextView numberTextView, @NonNull RelativeLayout planViewContainer,
      @NonNull ProgressPieView progressIndicatorBlue, @NonNull View seperator,
      @NonNull ConstraintLayout thumbContainer, @NonNull TextView workoutDescTextView,
      @NonNull ImageView workoutThumbnailImage, @NonNull TextView workoutTitleTextView) {
    this.rootView = rootView;
    this.downloadContainer = downloadContainer;
    this.downloadedView = downloadedView;
    this.holderImageView = holderImageView;
    this.infoAboveThumb = infoAboveThumb;
    this.infoLayout = infoLayout;
    this.lockImageView = lockImageView;
    this.numberTextView = numberTextView;
    this.planViewContainer = planViewContainer;
    this.progressIndicatorBlue = progressIndicatorBlue;
    this.seperator = seperator;
    this.thumbContainer = thumbContainer;
    this.workoutDescTextView = workoutDescTextView;
    this.workoutThumbnailImage = workoutThumbnailImage;
    this.workoutTitleTextView = workoutTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNewPlanWorkoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNewPlanWorkoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only provides layout params; attaching is a separate
    // addView step that needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_new_plan_workout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNewPlanWorkoutNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The fourteen lookups run in the order listed and stop at the first null; a layout without
    // infoLayout or lockImageView, for example, fails naming infoLayout after four successful
    // lookups, and the later ids are never searched.
    missingId: {
      id = R.id.downloadContainer;
      RelativeLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.downloadedView;
      ImageView downloadedView = ViewBindings.findChildViewById(rootView, id);
      if (downloadedView == null) {
        break missingId;
      }

      id = R.id.holderImageView;
      ImageView holderImageView = ViewBindings.findChildViewById(rootView, id);
      if (holderImageView == null) {
        break missingId;
      }

      id = R.id.infoAboveThumb;
      RelativeLayout infoAboveThumb = ViewBindings.findChildViewById(rootView, id);
      if (infoAboveThumb == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      RelativeLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.planViewContainer;
      RelativeLayout planViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (planViewContainer == null) {
        break missingId;
      }

      // The result is cast to ProgressPieView on assignment; a null result passes the cast and
      // reaches the null check below.
      id = R.id.progressIndicatorBlue;
      ProgressPieView progressIndicatorBlue = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorBlue == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.thumbContainer;
      ConstraintLayout thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      id = R.id.workoutDescTextView;
      TextView workoutDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutDescTextView == null) {
        break missingId;
      }

      id = R.id.workoutThumbnailImage;
      ImageView workoutThumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (workoutThumbnailImage == null) {
        break missingId;
      }

      id = R.id.workoutTitleTextView;
      TextView workoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitleTextView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last, once every child has been found.
      return new CellNewPlanWorkoutNewBinding((ConstraintLayout) rootView, downloadContainer,
          downloadedView, holderImageView, infoAboveThumb, infoLayout, lockImageView, numberTextView,
          planViewContainer, progressIndicatorBlue, seperator, thumbContainer, workoutDescTextView,
          workoutThumbnailImage, workoutTitleTextView);
    }
    // Resolves the failing id to its resource name, so the message names the layout entry instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
