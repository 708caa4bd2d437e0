/*
 * Binds the gear-up container cell: inflate builds R.layout.cell_gearup_container, and bind finds
 * a RecyclerView and two text views under the root. The lookups run in the order rv_gear_up,
 * tv_shop_more, tv_title, and the first missing id ends bind with a NullPointerException that
 * carries its resource name. This class only hands out the views and sets no adapter on the
 * RecyclerView.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellGearupContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvGearUp;

  @NonNull
  public final TextView tvShopMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after all three lookups return non-null.
   */
  private CellGearupContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvGearUp, @NonNull TextView tvShopMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvGearUp = rvGearUp;
    this.tvShopMore = tvShopMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellGearupContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellGearupContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent's layout parameters; addView below
    // does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.cell_gearup_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellGearupContainerBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // If the RecyclerView is absent, the text views are never searched, and the message names
      // rv_gear_up even when they are missing too.
      id = R.id.rv_gear_up;
      RecyclerView rvGearUp = ViewBindings.findChildViewById(rootView, id);
      if (rvGearUp == null) {
        break missingId;
      }

      id = R.id.tv_shop_more;
      TextView tvShopMore = ViewBindings.findChildViewById(rootView, id);
      if (tvShopMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs after the lookups, so a wrong root
      // type with every child present throws a ClassCastException.
      return new CellGearupContainerBinding((ConstraintLayout) rootView, rvGearUp, tvShopMore,
          tvTitle);
    }
    // Gives the full name for the message, for example "com.dorderix.cody:id/tv_shop_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
