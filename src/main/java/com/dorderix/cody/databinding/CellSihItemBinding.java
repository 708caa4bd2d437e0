/*
 * Binds the cell_sih_item layout, a ConstraintLayout root with an image and two text views for
 * category and title, to typed fields. The inflate methods create the view tree and pass its root
 * to bind. bind checks each child in turn and only builds the binding when all three exist, else
 * it throws with the missing id.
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

public final class CellSihItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id imageView3; the binding sets no image on it.
   */
  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView tvItemCategory;

  @NonNull
  public final TextView tvItemTitle;

  private CellSihItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull TextView tvItemCategory, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.tvItemCategory = tvItemCategory;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSihItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSihItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from the parent; addView attaches it afterwards when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_sih_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSihItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // imageView3 is checked first, then tv_item_category and tv_item_title, and the first one
      // missing is the one reported.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.tv_item_category;
      TextView tvItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCategory == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind gets a root that is not a ConstraintLayout.
      return new CellSihItemBinding((ConstraintLayout) rootView, imageView3, tvItemCategory,
          tvItemTitle);
    }
    // Only a break reaches this throw, with id set to the lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
