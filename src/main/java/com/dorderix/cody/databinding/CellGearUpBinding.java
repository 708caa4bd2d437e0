/*
 * Binds the gear-up cell: inflate builds R.layout.cell_gear_up, and bind wraps the root.
 * containerLayout is not looked up; it is the root itself cast to ConstraintLayout, so getRoot and
 * containerLayout return the same object. Only the image and title children are searched for, and
 * the first missing one raises a NullPointerException naming its id.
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

public final class CellGearUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root; see bind.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView ivGearup;

  @NonNull
  public final TextView tvGearupTitle;

  private CellGearUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView ivGearup,
      @NonNull TextView tvGearupTitle) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.ivGearup = ivGearup;
    this.tvGearupTitle = tvGearupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGearUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGearUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters to the inflated root but is joined only through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_gear_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGearUpBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // The cast comes before any lookup and before id is set, so a root that is not a
      // ConstraintLayout throws a ClassCastException here, before any missing child can be
      // reported.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.iv_gearup;
      ImageView ivGearup = ViewBindings.findChildViewById(rootView, id);
      if (ivGearup == null) {
        break missingId;
      }

      id = R.id.tv_gearup_title;
      TextView tvGearupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGearupTitle == null) {
        break missingId;
      }

      return new CellGearUpBinding((ConstraintLayout) rootView, containerLayout, ivGearup,
          tvGearupTitle);
    }
    // For example, an absent title gives "com.dorderix.cody:id/tv_gearup_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
