/*
 * Binds the workout plan-entry cell layout to typed view fields. inflate parses the layout,
 * optionally adds it to a parent, and passes the root to bind. bind resolves the eight children by
 * id in a fixed order, then builds the binding from them and the root. A missing child ends
 * binding with a NullPointerException whose message carries that child's resource name. No view is
 * attached anywhere other than the optional parent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellPlanEntryWorkoutBinding implements ViewBinding {
  /**
   * This is the root of the inflated layout. It is never looked up by id; bind only casts it when
   * building the binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind resolves this by id as a child of the root, so it is a separate view from the root
   * itself.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * This field is backed by the duration_text id. The field name differs from the resource name,
   * so search the layout for duration_text when changing it.
   */
  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView loggedImageView;

  @NonNull
  public final RelativeLayout workoutImageHolder;

  @NonNull
  public final RelativeLayout workoutImageLayout;

  @NonNull
  public final ImageView workoutImageView;

  @NonNull
  public final TextView workoutTitleTextView;

  private CellPlanEntryWorkoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull TextView descriptionTextView,
      @NonNull TextView durationText, @NonNull ImageView loggedImageView,
      @NonNull RelativeLayout workoutImageHolder, @NonNull RelativeLayout workoutImageLayout,
      @NonNull ImageView workoutImageView, @NonNull TextView workoutTitleTextView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.descriptionTextView = descriptionTextView;
    this.durationText = durationText;
    this.loggedImageView = loggedImageView;
    this.workoutImageHolder = workoutImageHolder;
    this.workoutImageLayout = workoutImageLayout;
    this.workoutImageView = workoutImageView;
    this.workoutTitleTextView = workoutTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlanEntryWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlanEntryWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_plan_entry_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlanEntryWorkoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Each result is cast to the declared local type. If an id belongs to a different widget
      // class, this throws ClassCastException here instead of reporting a missing view.
      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.loggedImageView;
      ImageView loggedImageView = ViewBindings.findChildViewById(rootView, id);
      if (loggedImageView == null) {
        break missingId;
      }

      id = R.id.workoutImageHolder;
      RelativeLayout workoutImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (workoutImageHolder == null) {
        break missingId;
      }

      id = R.id.workoutImageLayout;
      RelativeLayout workoutImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutImageLayout == null) {
        break missingId;
      }

      id = R.id.workoutImageView;
      ImageView workoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (workoutImageView == null) {
        break missingId;
      }

      id = R.id.workoutTitleTextView;
      TextView workoutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitleTextView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds. A root that is not a
      // RelativeLayout therefore passes all eight checks and fails at this point.
      return new CellPlanEntryWorkoutBinding((RelativeLayout) rootView, containerLayout,
          descriptionTextView, durationText, loggedImageView, workoutImageHolder,
          workoutImageLayout, workoutImageView, workoutTitleTextView);
    }
    // For example, if only workoutImageView is missing, the first six lookups pass and id holds
    // R.id.workoutImageView. The message then ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
