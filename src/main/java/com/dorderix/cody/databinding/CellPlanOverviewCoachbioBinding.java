/*
 * Binds the coach-bio cell of the plan overview to typed view fields. inflate parses the layout,
 * optionally attaches it to a parent, and hands the root to bind. bind resolves eight children by
 * id, including an expandable bio text view, and requires every one of them. The first missing
 * child in lookup order aborts binding with a NullPointerException that names its resource. On
 * success, all views sit in final fields next to the RelativeLayout root.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellPlanOverviewCoachbioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the expandable text view from the at.blogc library. Like every other field here, bind
   * requires its id to be present in the layout.
   */
  @NonNull
  public final ExpandableTextView coachBioTextView;

  @NonNull
  public final RoundedImageView coachImageView;

  @NonNull
  public final RelativeLayout coachInfoContainer;

  @NonNull
  public final TextView coachNameTextView;

  @NonNull
  public final TextView instructorTextView;

  @NonNull
  public final RelativeLayout readMoreLayout;

  @NonNull
  public final TextView readMoreTextView;

  /**
   * This field is backed by the txt_more_by_coach id, so the field name and the layout id are
   * spelled differently.
   */
  @NonNull
  public final TextView txtMoreByCoach;

  private CellPlanOverviewCoachbioBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableTextView coachBioTextView, @NonNull RoundedImageView coachImageView,
      @NonNull RelativeLayout coachInfoContainer, @NonNull TextView coachNameTextView,
      @NonNull TextView instructorTextView, @NonNull RelativeLayout readMoreLayout,
      @NonNull TextView readMoreTextView, @NonNull TextView txtMoreByCoach) {
    this.rootView = rootView;
    this.coachBioTextView = coachBioTextView;
    this.coachImageView = coachImageView;
    this.coachInfoContainer = coachInfoContainer;
    this.coachNameTextView = coachNameTextView;
    this.instructorTextView = instructorTextView;
    this.readMoreLayout = readMoreLayout;
    this.readMoreTextView = readMoreTextView;
    this.txtMoreByCoach = txtMoreByCoach;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlanOverviewCoachbioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlanOverviewCoachbioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_plan_overview_coachbio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlanOverviewCoachbioBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Lookups run in field order, starting with coachBioTextView. For example, if both
      // coachNameTextView and readMoreLayout are missing, the error names coachNameTextView.
      id = R.id.coachBioTextView;
      ExpandableTextView coachBioTextView = ViewBindings.findChildViewById(rootView, id);
      if (coachBioTextView == null) {
        break missingId;
      }

      id = R.id.coachImageView;
      RoundedImageView coachImageView = ViewBindings.findChildViewById(rootView, id);
      if (coachImageView == null) {
        break missingId;
      }

      id = R.id.coachInfoContainer;
      RelativeLayout coachInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (coachInfoContainer == null) {
        break missingId;
      }

      id = R.id.coachNameTextView;
      TextView coachNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (coachNameTextView == null) {
        break missingId;
      }

      id = R.id.instructorTextView;
      TextView instructorTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructorTextView == null) {
        break missingId;
      }

      id = R.id.readMoreLayout;
      RelativeLayout readMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (readMoreLayout == null) {
        break missingId;
      }

      id = R.id.readMoreTextView;
      TextView readMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (readMoreTextView == null) {
        break missingId;
      }

      // The id spelling here differs from the field name, so a layout rename has to touch this id,
      // not the field.
      id = R.id.txt_more_by_coach;
      TextView txtMoreByCoach = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreByCoach == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass, so a root of the wrong type fails here
      // rather than earlier.
      return new CellPlanOverviewCoachbioBinding((RelativeLayout) rootView, coachBioTextView,
          coachImageView, coachInfoContainer, coachNameTextView, instructorTextView, readMoreLayout,
          readMoreTextView, txtMoreByCoach);
    }
    // Control reaches here only by a break, so id is the one that failed. getResourceName expands
    // it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
