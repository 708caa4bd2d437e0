/*
 * Binds the plan-overview description cell, whose root is a ConstraintLayout, to eighteen typed
 * child views. inflate parses the layout, optionally attaches it to a parent, and passes the root
 * to bind. bind resolves every child by id in a fixed order, including two guidelines and a plain
 * separator view. A missing child stops binding with a NullPointerException whose message names
 * that child's resource. Once all children resolve, they and the root are stored in final fields.
 * The binding never changes afterwards.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.dorderix.cody.R;

public final class CellPlanOverviewDescNewBinding implements ViewBinding {
  /**
   * getRoot returns this typed as ConstraintLayout, so callers can use constraint-specific methods
   * without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutTitleTextView;

  @NonNull
  public final LinearLayout bioView;

  @NonNull
  public final TextView classesTextView;

  @NonNull
  public final LinearLayout classesView;

  @NonNull
  public final RelativeLayout descLayout;

  @NonNull
  public final ExpandableTextView descTextView;

  @NonNull
  public final LinearLayout detailsView;

  /**
   * Guidelines are views in the ConstraintLayout tree. They are found and required like any other
   * child, even though they only serve as anchors for other views' constraints.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * guideline2 has its own id, and bind checks it separately from guideline.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final FrameLayout mediaView;

  @NonNull
  public final LinearLayout planOverviewContainer;

  @NonNull
  public final ImageView planThumbImage;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final RelativeLayout readMoreLayout;

  @NonNull
  public final TextView readMoreTextView;

  /**
   * This field is typed as a plain View, so any widget class placed under the separator id
   * satisfies the assignment in bind.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout subscriptionView;

  /**
   * The layout id is simply title, so a search for it may also match unrelated resources.
   */
  @NonNull
  public final TextView title;

  private CellPlanOverviewDescNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutTitleTextView, @NonNull LinearLayout bioView,
      @NonNull TextView classesTextView, @NonNull LinearLayout classesView,
      @NonNull RelativeLayout descLayout, @NonNull ExpandableTextView descTextView,
      @NonNull LinearLayout detailsView, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull FrameLayout mediaView, @NonNull LinearLayout planOverviewContainer,
      @NonNull ImageView planThumbImage, @NonNull ImageView playImageView,
      @NonNull RelativeLayout readMoreLayout, @NonNull TextView readMoreTextView,
      @NonNull View separator, @NonNull LinearLayout subscriptionView, @NonNull TextView title) {
    this.rootView = rootView;
    this.aboutTitleTextView = aboutTitleTextView;
    this.bioView = bioView;
    this.classesTextView = classesTextView;
    this.classesView = classesView;
    this.descLayout = descLayout;
    this.descTextView = descTextView;
    this.detailsView = detailsView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.mediaView = mediaView;
    this.planOverviewContainer = planOverviewContainer;
    this.planThumbImage = planThumbImage;
    this.playImageView = playImageView;
    this.readMoreLayout = readMoreLayout;
    this.readMoreTextView = readMoreTextView;
    this.separator = separator;
    this.subscriptionView = subscriptionView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlanOverviewDescNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlanOverviewDescNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_plan_overview_desc_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlanOverviewDescNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // There are eighteen lookups in field order, and the first failure wins. For example, if
      // both guideline2 and title are missing, the error names guideline2 because it is checked
      // earlier.
      id = R.id.aboutTitleTextView;
      // Each result is cast to its declared type on assignment. If an id belongs to a different
      // widget class, this throws ClassCastException instead of the missing-view error.
      TextView aboutTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitleTextView == null) {
        break missingId;
      }

      id = R.id.bioView;
      LinearLayout bioView = ViewBindings.findChildViewById(rootView, id);
      if (bioView == null) {
        break missingId;
      }

      id = R.id.classesTextView;
      TextView classesTextView = ViewBindings.findChildViewById(rootView, id);
      if (classesTextView == null) {
        break missingId;
      }

      id = R.id.classesView;
      LinearLayout classesView = ViewBindings.findChildViewById(rootView, id);
      if (classesView == null) {
        break missingId;
      }

      id = R.id.descLayout;
      RelativeLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.descTextView;
      ExpandableTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.detailsView;
      LinearLayout detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      // If the layout moves this guideline out of the tree, binding fails, even though a guideline
      // draws nothing on screen.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.mediaView;
      FrameLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.planOverviewContainer;
      LinearLayout planOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (planOverviewContainer == null) {
        break missingId;
      }

      id = R.id.planThumbImage;
      ImageView planThumbImage = ViewBindings.findChildViewById(rootView, id);
      if (planThumbImage == null) {
        break missingId;
      }

      id = R.id.playImageView;
      ImageView playImageView = ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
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

      id = R.id.separator;
      // This lookup can only return null or a view, never a type mismatch, because the local is a
      // plain View.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.subscriptionView;
      LinearLayout subscriptionView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eighteen children resolve. A root of
      // another type passes every lookup and fails here.
      return new CellPlanOverviewDescNewBinding((ConstraintLayout) rootView, aboutTitleTextView,
          bioView, classesTextView, classesView, descLayout, descTextView, detailsView, guideline,
          guideline2, mediaView, planOverviewContainer, planThumbImage, playImageView,
          readMoreLayout, readMoreTextView, separator, subscriptionView, title);
    }
    // id still holds the failed lookup's id, which getResourceName expands into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
