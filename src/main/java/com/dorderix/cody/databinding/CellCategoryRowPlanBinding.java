/*
 * Gives typed access to sixteen child views of the cell_category_row_plan layout, rooted at a
 * RelativeLayout. The inflate overloads inflate that resource and delegate to bind, which also
 * accepts a view inflated by other means. bind resolves each child by ID in the same order as the
 * fields. It then either returns a binding holding all of them or throws a NullPointerException
 * naming the first ID that has no matching descendant.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.dorderix.cody.R;

public final class CellCategoryRowPlanBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the same RelativeLayout that
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView difficultyTextView;

  @NonNull
  public final RelativeLayout extraInfoLayout;

  @NonNull
  public final TextView numOfVideosTextView;

  @NonNull
  public final RelativeLayout planDataLayout;

  /**
   * Declared as the at.blogc ExpandableTextView, so the layout must use that widget at this ID.
   */
  @NonNull
  public final ExpandableTextView planDescTextView;

  @NonNull
  public final FrameLayout planFrameLayout;

  /**
   * Typed as ConstraintLayout; the assignment in bind fails with ClassCastException if the layout
   * places another ViewGroup under this ID.
   */
  @NonNull
  public final ConstraintLayout planInfoLayout;

  @NonNull
  public final TextView popularity;

  @NonNull
  public final RelativeLayout readMoreLayout;

  @NonNull
  public final TextView readMoreTextView;

  /**
   * Accepted as any View, so bind places no type requirement on it.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final TextView seriesCategory;

  @NonNull
  public final TextView seriesCoach;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final TextView seriesTitle;

  private CellCategoryRowPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView difficultyIcon, @NonNull TextView difficultyTextView,
      @NonNull RelativeLayout extraInfoLayout, @NonNull TextView numOfVideosTextView,
      @NonNull RelativeLayout planDataLayout, @NonNull ExpandableTextView planDescTextView,
      @NonNull FrameLayout planFrameLayout, @NonNull ConstraintLayout planInfoLayout,
      @NonNull TextView popularity, @NonNull RelativeLayout readMoreLayout,
      @NonNull TextView readMoreTextView, @NonNull View seperator,
      @NonNull TextView seriesCategory, @NonNull TextView seriesCoach,
      @NonNull ImageView seriesImage, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.difficultyIcon = difficultyIcon;
    this.difficultyTextView = difficultyTextView;
    this.extraInfoLayout = extraInfoLayout;
    this.numOfVideosTextView = numOfVideosTextView;
    this.planDataLayout = planDataLayout;
    this.planDescTextView = planDescTextView;
    this.planFrameLayout = planFrameLayout;
    this.planInfoLayout = planInfoLayout;
    this.popularity = popularity;
    this.readMoreLayout = readMoreLayout;
    this.readMoreTextView = readMoreTextView;
    this.seperator = seperator;
    this.seriesCategory = seriesCategory;
    this.seriesCoach = seriesCoach;
    this.seriesImage = seriesImage;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryRowPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attaching, leaving the root without
    // LayoutParams until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryRowPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a non-null parent only generates LayoutParams for the root from
    // the layout's attributes.
    View root = inflater.inflate(R.layout.cell_category_row_plan, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater; with attachToParent true and a null
      // parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryRowPlanBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is updated before each, so the error always names the
      // earliest absent view. If difficultyIcon and difficultyTextView exist but extraInfoLayout
      // does not, the message names extraInfoLayout.
      id = R.id.difficultyIcon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
        break missingId;
      }

      id = R.id.difficultyTextView;
      TextView difficultyTextView = ViewBindings.findChildViewById(rootView, id);
      if (difficultyTextView == null) {
        break missingId;
      }

      id = R.id.extraInfoLayout;
      RelativeLayout extraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoLayout == null) {
        break missingId;
      }

      id = R.id.numOfVideosTextView;
      TextView numOfVideosTextView = ViewBindings.findChildViewById(rootView, id);
      if (numOfVideosTextView == null) {
        break missingId;
      }

      id = R.id.planDataLayout;
      RelativeLayout planDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (planDataLayout == null) {
        break missingId;
      }

      id = R.id.planDescTextView;
      ExpandableTextView planDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (planDescTextView == null) {
        break missingId;
      }

      id = R.id.planFrameLayout;
      FrameLayout planFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (planFrameLayout == null) {
        break missingId;
      }

      id = R.id.planInfoLayout;
      // findChildViewById searches the subtree of each child of rootView, so nested views resolve
      // but the root itself never matches. A rootView that is not a ViewGroup makes the very first
      // lookup fail.
      ConstraintLayout planInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (planInfoLayout == null) {
        break missingId;
      }

      id = R.id.popularity;
      TextView popularity = ViewBindings.findChildViewById(rootView, id);
      if (popularity == null) {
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

      id = R.id.seperator;
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.series_category;
      TextView seriesCategory = ViewBindings.findChildViewById(rootView, id);
      if (seriesCategory == null) {
        break missingId;
      }

      id = R.id.series_coach;
      TextView seriesCoach = ViewBindings.findChildViewById(rootView, id);
      if (seriesCoach == null) {
        break missingId;
      }

      id = R.id.series_image;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Only reached after all sixteen lookups; the root cast throws ClassCastException unless
      // bind was given a RelativeLayout.
      return new CellCategoryRowPlanBinding((RelativeLayout) rootView, difficultyIcon,
          difficultyTextView, extraInfoLayout, numOfVideosTextView, planDataLayout, planDescTextView,
          planFrameLayout, planInfoLayout, popularity, readMoreLayout, readMoreTextView, seperator,
          seriesCategory, seriesCoach, seriesImage, seriesTitle);
    }
    // id retains the failed lookup's ID, which getResourceName turns into package:type/entry text
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
