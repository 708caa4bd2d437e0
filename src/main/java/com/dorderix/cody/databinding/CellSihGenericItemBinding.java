/*
 * Wraps the cell_sih_generic_item layout, a ConstraintLayout root with a locked-state ImageButton,
 * an item image and five text views, in typed fields. Callers inflate through one of the two
 * inflate methods or pass an existing root to bind. bind resolves the seven children one after
 * another and builds the binding only when every one is found. The first absent child ends the
 * lookups and raises a NullPointerException with that child's full resource name.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSihGenericItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton, so the view found by btn_locked must be one, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton btnLocked;

  /**
   * Found by im_item; the binding loads nothing into it.
   */
  @NonNull
  public final ImageView imItem;

  @NonNull
  public final TextView tvCategories;

  @NonNull
  public final TextView tvClassesNum;

  /**
   * Found by tv_duration; the binding only exposes it and sets no text.
   */
  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvInstructor;

  @NonNull
  public final TextView tvTitle;

  private CellSihGenericItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLocked, @NonNull ImageView imItem, @NonNull TextView tvCategories,
      @NonNull TextView tvClassesNum, @NonNull TextView tvDuration, @NonNull TextView tvInstructor,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLocked = btnLocked;
    this.imItem = imItem;
    this.tvCategories = tvCategories;
    this.tvClassesNum = tvClassesNum;
    this.tvDuration = tvDuration;
    this.tvInstructor = tvInstructor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSihGenericItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSihGenericItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent is applied by addView afterwards, so
    // root is always the cell and never the parent.
    View root = inflater.inflate(R.layout.cell_sih_generic_item, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSihGenericItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Seven lookups run in field order; if tv_duration and tv_title were both missing,
      // tv_duration would be named because the first break ends the block.
      id = R.id.btn_locked;
      ImageButton btnLocked = ViewBindings.findChildViewById(rootView, id);
      if (btnLocked == null) {
        break missingId;
      }

      id = R.id.im_item;
      ImageView imItem = ViewBindings.findChildViewById(rootView, id);
      if (imItem == null) {
        break missingId;
      }

      id = R.id.tv_categories;
      TextView tvCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvCategories == null) {
        break missingId;
      }

      id = R.id.tv_classes_num;
      TextView tvClassesNum = ViewBindings.findChildViewById(rootView, id);
      if (tvClassesNum == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_instructor;
      TextView tvInstructor = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructor == null) {
        break missingId;
      }

      // tv_title is also used by other cell layouts, but the lookup is limited to this root, so it
      // finds only this cell's title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // seven lookups succeeded.
      return new CellSihGenericItemBinding((ConstraintLayout) rootView, btnLocked, imItem,
          tvCategories, tvClassesNum, tvDuration, tvInstructor, tvTitle);
    }
    // id still holds the last lookup tried, which is the one that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
