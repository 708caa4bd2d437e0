/*
 * Binds a list cell for an accessed item: a RelativeLayout root containing an item container, a
 * thumbnail image, and title and details text. Inflate creates the tree and calls bind, which
 * looks up the four children in turn. It either returns one binding holding them all or throws
 * naming the first absent id.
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

public final class CellAccessedItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found among the root's children, so it is a different view from the one getRoot returns.
   */
  @NonNull
  public final RelativeLayout itemContainer;

  @NonNull
  public final TextView itemDetailsTextView;

  @NonNull
  public final ImageView itemThumbnailImageView;

  @NonNull
  public final TextView itemTitleTextView;

  private CellAccessedItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemContainer, @NonNull TextView itemDetailsTextView,
      @NonNull ImageView itemThumbnailImageView, @NonNull TextView itemTitleTextView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.itemDetailsTextView = itemDetailsTextView;
    this.itemThumbnailImageView = itemThumbnailImageView;
    this.itemTitleTextView = itemTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellAccessedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellAccessedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false sizes the root from the parent's layout params
    // without adding it. Passing true adds it below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.cell_accessed_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellAccessedItemsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run itemContainer, itemDetailsTextView, itemThumbnailImageView,
    // itemTitleTextView. If only the title is absent, every earlier lookup succeeds and the
    // message names itemTitleTextView.
    missingId: {
      id = R.id.itemContainer;
      RelativeLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.itemDetailsTextView;
      TextView itemDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailsTextView == null) {
        break missingId;
      }

      id = R.id.itemThumbnailImageView;
      ImageView itemThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.itemTitleTextView;
      TextView itemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CellAccessedItemsBinding((RelativeLayout) rootView, itemContainer,
          itemDetailsTextView, itemThumbnailImageView, itemTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
