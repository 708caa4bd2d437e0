/*
 * Binds the placeholder cell for an empty plans list, which has the same views as the empty feed
 * cell plus a placeholder button text view. inflate builds cell_empty_plans and passes its root to
 * bind. bind finds the four child views by id, takes feedPlaceholderView from the root itself, and
 * returns the holder or throws with the first missing id.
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

public final class CellEmptyPlansBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyPlaceholderBg;

  @NonNull
  public final TextView feedPlaceholderTextView;

  /**
   * Refers to the root view, the same instance getRoot returns.
   */
  @NonNull
  public final RelativeLayout feedPlaceholderView;

  @NonNull
  public final ImageView placeHolderImageView;

  @NonNull
  public final TextView placeholderButtonTextView;

  private CellEmptyPlansBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView emptyPlaceholderBg, @NonNull TextView feedPlaceholderTextView,
      @NonNull RelativeLayout feedPlaceholderView, @NonNull ImageView placeHolderImageView,
      @NonNull TextView placeholderButtonTextView) {
    this.rootView = rootView;
    this.emptyPlaceholderBg = emptyPlaceholderBg;
    this.feedPlaceholderTextView = feedPlaceholderTextView;
    this.feedPlaceholderView = feedPlaceholderView;
    this.placeHolderImageView = placeHolderImageView;
    this.placeholderButtonTextView = placeholderButtonTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellEmptyPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellEmptyPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here; attaching, if requested, happens
    // in the next step with addView.
    View root = inflater.inflate(R.layout.cell_empty_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellEmptyPlansBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Four lookups and one cast; a null from any lookup jumps to the throw below with id set to
    // that lookup's id.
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

      // Taken from the root instead of looked up; a root that is not a RelativeLayout throws
      // ClassCastException here, before placeHolderImageView is checked.
      RelativeLayout feedPlaceholderView = (RelativeLayout) rootView;

      id = R.id.placeHolderImageView;
      ImageView placeHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImageView == null) {
        break missingId;
      }

      id = R.id.placeholderButtonTextView;
      TextView placeholderButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderButtonTextView == null) {
        break missingId;
      }

      // Every argument here is non-null by the checks above, and the first one repeats the cast
      // made for feedPlaceholderView.
      return new CellEmptyPlansBinding((RelativeLayout) rootView, emptyPlaceholderBg,
          feedPlaceholderTextView, feedPlaceholderView, placeHolderImageView,
          placeholderButtonTextView);
    }
    // Example: a layout with every view except placeholderButtonTextView passes the first three
    // checks and the cast, then reports placeholderButtonTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
