/*
 * Binds cell_new_accessed_items, whose RelativeLayout root also serves as itemCellLayout and holds
 * a details text view, an image view and a title text view. bind casts the root first, then
 * resolves the three child ids in order and throws with the first absent one. inflate builds the
 * tree and defers to bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellNewAccessedItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemCellLayout;

  @NonNull
  public final TextView itemDetailsTextView;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView itemTitleTextView;

  private CellNewAccessedItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemCellLayout, @NonNull TextView itemDetailsTextView,
      @NonNull ImageView itemImageView, @NonNull TextView itemTitleTextView) {
    this.rootView = rootView;
    this.itemCellLayout = itemCellLayout;
    this.itemDetailsTextView = itemDetailsTextView;
    this.itemImageView = itemImageView;
    this.itemTitleTextView = itemTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNewAccessedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNewAccessedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params during inflation, and attachment is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.cell_new_accessed_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNewAccessedItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any id is assigned, so a root of another type fails with
      // ClassCastException before any lookup; itemCellLayout and the root are the same object
      // afterwards.
      RelativeLayout itemCellLayout = (RelativeLayout) rootView;

      // Every break below follows an assignment to id, so id always has a value when the error
      // path reads it.
      id = R.id.itemDetailsTextView;
      TextView itemDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsTextView == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      ImageView itemImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.itemTitleTextView;
      TextView itemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      return new CellNewAccessedItemsBinding((RelativeLayout) rootView, itemCellLayout,
          itemDetailsTextView, itemImageView, itemTitleTextView);
    }
    // Reached only through a break, with id naming itemDetailsTextView, itemImageView or
    // itemTitleTextView, whichever was the first not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
