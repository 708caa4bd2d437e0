/*
 * Holds typed references to the views of one daily class cell: the time card, class image, lock
 * card, overlay, guideline and three text views for duration, instructors and title. inflate
 * creates the cell_daily_class layout and hands the root to bind. bind looks up all eight children
 * in declaration order and builds the holder only when each is present; otherwise it throws,
 * naming the first absent id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellDailyClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvTime;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imClass;

  @NonNull
  public final CardView layoutLocked;

  /**
   * Declared as plain View, so whatever widget type carries overlayView in the layout satisfies
   * the lookup.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInstructors;

  @NonNull
  public final TextView tvTitle;

  private CellDailyClassBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvTime,
      @NonNull Guideline guideline, @NonNull ImageView imClass, @NonNull CardView layoutLocked,
      @NonNull View overlayView, @NonNull TextView tvDuration, @NonNull TextView tvInstructors,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvTime = cvTime;
    this.guideline = guideline;
    this.imClass = imClass;
    this.layoutLocked = layoutLocked;
    this.overlayView = overlayView;
    this.tvDuration = tvDuration;
    this.tvInstructors = tvInstructors;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDailyClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the returned root has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDailyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the cell root itself; bind needs
    // that root, not the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.cell_daily_class, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDailyClassBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Eight lookups; because each one breaks on null, the later ones never run once a view is
    // missing, so only a single id is reported per call.
    missingId: {
      id = R.id.cv_time;
      CardView cvTime = ViewBindings.findChildViewById(rootView, id);
      if (cvTime == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.im_class;
      ImageView imClass = ViewBindings.findChildViewById(rootView, id);
      if (imClass == null) {
        break missingId;
      }

      id = R.id.layout_locked;
      CardView layoutLocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocked == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_instructors;
      TextView tvInstructors = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructors == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied view is not a ConstraintLayout; the
      // lookups above never check the root's own type.
      return new CellDailyClassBinding((ConstraintLayout) rootView, cvTime, guideline, imClass,
          layoutLocked, overlayView, tvDuration, tvInstructors, tvTitle);
    }
    // id holds the failed lookup's value. For example, a layout lacking tv_instructors gets past
    // cv_time through tv_duration and reports tv_instructors.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
