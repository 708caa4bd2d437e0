/*
 * Gives typed access to fourteen child views of the cell_category_row_class layout, rooted at a
 * RelativeLayout. Creation always ends in bind: the inflate overloads inflate the resource and
 * pass the result on, and bind may also be called on a view inflated elsewhere. bind checks every
 * required child in a fixed order, so a layout lacking several of them reports only the first.
 * Because the constructor is private, no partly filled binding can be built.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.dorderix.cody.R;

public final class CellCategoryRowClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classCategoryTextView;

  /**
   * Typed as the ExpandableTextView widget from at.blogc, so the layout must declare that class at
   * this ID for the assignment in bind to succeed.
   */
  @NonNull
  public final ExpandableTextView classDescTextView;

  @NonNull
  public final FrameLayout classFrameLayout;

  @NonNull
  public final ImageView classImageView;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView difficultyTextView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final RelativeLayout extraInfoLayout;

  /**
   * Held only as a plain View, so any view type with this ID satisfies bind.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final RelativeLayout readMoreLayout;

  @NonNull
  public final TextView readMoreTextView;

  /**
   * Like overlayView, accepted as any View subclass.
   */
  @NonNull
  public final View seperator;

  private CellCategoryRowClassBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classCategoryTextView, @NonNull ExpandableTextView classDescTextView,
      @NonNull FrameLayout classFrameLayout, @NonNull ImageView classImageView,
      @NonNull TextView classTitle, @NonNull TextView coachName,
      @NonNull ImageView difficultyIcon, @NonNull TextView difficultyTextView,
      @NonNull TextView durationText, @NonNull RelativeLayout extraInfoLayout,
      @NonNull View overlayView, @NonNull RelativeLayout readMoreLayout,
      @NonNull TextView readMoreTextView, @NonNull View seperator) {
    this.rootView = rootView;
    this.classCategoryTextView = classCategoryTextView;
    this.classDescTextView = classDescTextView;
    this.classFrameLayout = classFrameLayout;
    this.classImageView = classImageView;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.difficultyIcon = difficultyIcon;
    this.difficultyTextView = difficultyTextView;
    this.durationText = durationText;
    this.extraInfoLayout = extraInfoLayout;
    this.overlayView = overlayView;
    this.readMoreLayout = readMoreLayout;
    this.readMoreTextView = readMoreTextView;
    this.seperator = seperator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryRowClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's own layout attributes produce no LayoutParams, so it
    // carries none until added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryRowClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below instead of being passed to the inflater. The view is
    // therefore always inflated detached, with parent used only for LayoutParams.
    View root = inflater.inflate(R.layout.cell_category_row_class, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; a null parent here with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryRowClassBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the ID that was not found.
      // If the first four views resolve and class_title does not, the error names class_title.
      id = R.id.classCategoryTextView;
      TextView classCategoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (classCategoryTextView == null) {
        break missingId;
      }

      id = R.id.classDescTextView;
      // findChildViewById's result is cast to the declared type on assignment, so a plain TextView
      // at this ID fails with ClassCastException instead of reaching the missing-ID error.
      ExpandableTextView classDescTextView = ViewBindings.findChildViewById(rootView, id);
      if (classDescTextView == null) {
        break missingId;
      }

      id = R.id.classFrameLayout;
      FrameLayout classFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (classFrameLayout == null) {
        break missingId;
      }

      id = R.id.classImageView;
      ImageView classImageView = ViewBindings.findChildViewById(rootView, id);
      if (classImageView == null) {
        break missingId;
      }

      id = R.id.class_title;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.coach_name;
      TextView coachName = ViewBindings.findChildViewById(rootView, id);
      if (coachName == null) {
        break missingId;
      }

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

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.extraInfoLayout;
      RelativeLayout extraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoLayout == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // The search runs over the root's children and their descendants only, never the root
      // itself, and returns the first match in child order.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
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

      // All fourteen lookups succeeded; the root cast throws ClassCastException unless the passed
      // view is a RelativeLayout.
      return new CellCategoryRowClassBinding((RelativeLayout) rootView, classCategoryTextView,
          classDescTextView, classFrameLayout, classImageView, classTitle, coachName,
          difficultyIcon, difficultyTextView, durationText, extraInfoLayout, overlayView,
          readMoreLayout, readMoreTextView, seperator);
    }
    // getResourceName turns the retained numeric ID into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
