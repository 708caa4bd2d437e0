/*
 * Gives typed access to seven child views of the cell_classes_grid layout, whose root is a
 * ConstraintLayout. inflate builds the tree from that resource and hands it to bind, which also
 * accepts an already inflated view. bind either returns a binding referencing every child or
 * throws, naming the first ID it could not find.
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

public final class CellClassesGridBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout here, so getRoot returns that type and the root cast in bind
   * requires it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Also a ConstraintLayout, but looked up by ID below the root rather than being the root itself.
   */
  @NonNull
  public final ConstraintLayout classFrameLayout;

  @NonNull
  public final ImageView classImageView;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final ImageView completedImageView;

  @NonNull
  public final TextView durationTextView;

  /**
   * Accepted as a plain View, with no further type required.
   */
  @NonNull
  public final View overlayView;

  private CellClassesGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout classFrameLayout, @NonNull ImageView classImageView,
      @NonNull TextView classTitle, @NonNull TextView coachName,
      @NonNull ImageView completedImageView, @NonNull TextView durationTextView,
      @NonNull View overlayView) {
    this.rootView = rootView;
    this.classFrameLayout = classFrameLayout;
    this.classImageView = classImageView;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.completedImageView = completedImageView;
    this.durationTextView = durationTextView;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellClassesGridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no LayoutParams from the layout's attributes until
    // a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellClassesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent is used only to build LayoutParams, and
    // attaching follows by hand when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.cell_classes_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellClassesGridBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is set before every lookup so that a break leaves it holding the failed ID. With
      // classFrameLayout and classImageView present but class_title absent, the exception names
      // class_title.
      id = R.id.classFrameLayout;
      // findChildViewById searches only beneath rootView, and its result is cast to
      // ConstraintLayout on assignment, so a wrong type at this ID throws ClassCastException.
      ConstraintLayout classFrameLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.completedImageView;
      ImageView completedImageView = ViewBindings.findChildViewById(rootView, id);
      if (completedImageView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // All seven lookups succeeded; casting the root throws ClassCastException if bind was given
      // anything but a ConstraintLayout.
      return new CellClassesGridBinding((ConstraintLayout) rootView, classFrameLayout,
          classImageView, classTitle, coachName, completedImageView, durationTextView, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
