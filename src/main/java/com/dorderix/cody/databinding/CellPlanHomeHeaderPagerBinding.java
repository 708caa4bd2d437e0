/*
 * Binds the plan-home header pager cell to typed view fields. inflate parses the layout,
 * optionally attaches it to a parent, and hands the root to bind. bind takes the root itself as
 * cellLayout, then resolves six children by id in a fixed order. If any child is absent, binding
 * stops with a NullPointerException naming it. When all children resolve, they are stored in final
 * fields and the binding stays unchanged from then on.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellPlanHomeHeaderPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is an alias of the root: bind casts the root into it, so cellLayout and getRoot() return
   * the same object.
   */
  @NonNull
  public final RelativeLayout cellLayout;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView newReleaseTextView;

  @NonNull
  public final TextView ownerNametextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RelativeLayout trainingViewId;

  @NonNull
  public final Button viewPlanButton;

  private CellPlanHomeHeaderPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellLayout, @NonNull ImageView coverImageView,
      @NonNull TextView newReleaseTextView, @NonNull TextView ownerNametextView,
      @NonNull TextView titleTextView, @NonNull RelativeLayout trainingViewId,
      @NonNull Button viewPlanButton) {
    this.rootView = rootView;
    this.cellLayout = cellLayout;
    this.coverImageView = coverImageView;
    this.newReleaseTextView = newReleaseTextView;
    this.ownerNametextView = ownerNametextView;
    this.titleTextView = titleTextView;
    this.trainingViewId = trainingViewId;
    this.viewPlanButton = viewPlanButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlanHomeHeaderPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlanHomeHeaderPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_plan_home_header_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlanHomeHeaderPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // A root that is not a RelativeLayout throws ClassCastException here, before any child
      // lookup runs.
      RelativeLayout cellLayout = (RelativeLayout) rootView;

      // Children are checked in this order. For example, if only viewPlanButton is missing, five
      // lookups succeed and the sixth breaks out with R.id.viewPlanButton.
      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.newReleaseTextView;
      TextView newReleaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (newReleaseTextView == null) {
        break missingId;
      }

      id = R.id.ownerNametextView;
      TextView ownerNametextView = ViewBindings.findChildViewById(rootView, id);
      if (ownerNametextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.trainingViewId;
      RelativeLayout trainingViewId = ViewBindings.findChildViewById(rootView, id);
      if (trainingViewId == null) {
        break missingId;
      }

      id = R.id.viewPlanButton;
      Button viewPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPlanButton == null) {
        break missingId;
      }

      return new CellPlanHomeHeaderPagerBinding((RelativeLayout) rootView, cellLayout,
          coverImageView, newReleaseTextView, ownerNametextView, titleTextView, trainingViewId,
          viewPlanButton);
    }
    // id still holds the value from the failed step, and getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
