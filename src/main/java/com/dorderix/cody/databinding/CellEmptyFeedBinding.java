/*
 * Binds the placeholder cell shown for an empty feed, with a background image, a placeholder image
 * and a message text view. bind looks up those three children by id, but the feedPlaceholderView
 * field is the root itself, so there is one fewer lookup than fields. inflate builds
 * cell_empty_feed and delegates to bind.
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

public final class CellEmptyFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyPlaceholderBg;

  @NonNull
  public final TextView feedPlaceholderTextView;

  /**
   * Same object as the root returned by getRoot; both fields point to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout feedPlaceholderView;

  @NonNull
  public final ImageView placeHolderImageView;

  private CellEmptyFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyPlaceholderBg, @NonNull TextView feedPlaceholderTextView,
      @NonNull RelativeLayout feedPlaceholderView, @NonNull ImageView placeHolderImageView) {
    this.rootView = rootView;
    this.emptyPlaceholderBg = emptyPlaceholderBg;
    this.feedPlaceholderTextView = feedPlaceholderTextView;
    this.feedPlaceholderView = feedPlaceholderView;
    this.placeHolderImageView = placeHolderImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEmptyFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEmptyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the cell root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.cell_empty_feed, parent, false);
    if (attachToParent) {
      // Needs a parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEmptyFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.emptyPlaceholderBg;
      ImageView emptyPlaceholderBg = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholderBg == null) {
        break missingId;
      }

      id = R.id.feedPlaceholderTextView;
      TextView feedPlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedPlaceholderTextView == null) {
        break missingId;
      }

      // There is no lookup for this view: the root is cast instead of searched, and id is left
      // unchanged. A failure at this step is therefore a ClassCastException, not a missing-id
      // error.
      RelativeLayout feedPlaceholderView = (RelativeLayout) rootView;

      id = R.id.placeHolderImageView;
      ImageView placeHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImageView == null) {
        break missingId;
      }

      return new CellEmptyFeedBinding((RelativeLayout) rootView, emptyPlaceholderBg,
          feedPlaceholderTextView, feedPlaceholderView, placeHolderImageView);
    }
    // id is whichever of emptyPlaceholderBg, feedPlaceholderTextView or placeHolderImageView
    // failed, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
