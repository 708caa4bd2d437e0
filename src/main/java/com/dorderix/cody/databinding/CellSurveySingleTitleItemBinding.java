/*
 * Binds the cell_survey_single_title_item layout. bind finds container, im_check and tv_item_title
 * under the root ConstraintLayout and stores them, with the root, in public final fields. It
 * follows the interest item binding but has no description view. A missing child produces a
 * NullPointerException naming the first absent ID.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSurveySingleTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as FrameLayout, so a view with this ID of another type makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imCheck;

  @NonNull
  public final TextView tvItemTitle;

  private CellSurveySingleTitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imCheck, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.container = container;
    this.imCheck = imCheck;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSurveySingleTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSurveySingleTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens through addView so that bind
    // always gets the inflated root.
    View root = inflater.inflate(R.layout.cell_survey_single_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSurveySingleTitleItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, im_check, tv_item_title. id is set before each one, so a break
    // reports the first that was missing.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.im_check;
      ImageView imCheck = ViewBindings.findChildViewById(rootView, id);
      if (imCheck == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new CellSurveySingleTitleItemBinding((ConstraintLayout) rootView, container, imCheck,
          tvItemTitle);
    }
    // Resolves the ID stored when the block broke off into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
