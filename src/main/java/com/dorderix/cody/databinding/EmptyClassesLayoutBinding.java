/*
 * Binds the empty_classes_layout placeholder: a background image, a second image, a message text
 * and a text used as a button, all under a RelativeLayout root. inflate always goes through bind,
 * which finds the four children by id and stops at the first missing one, reporting its resource
 * name. feedPlaceholderView is not looked up; it is the root itself, so it and getRoot return the
 * same object.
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

public final class EmptyClassesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emptyPlaceholderBg;

  @NonNull
  public final TextView feedPlaceholderTextView;

  @NonNull
  public final RelativeLayout feedPlaceholderView;

  @NonNull
  public final ImageView placeHolderImageView;

  @NonNull
  public final TextView placeholderButtonTextView;

  private EmptyClassesLayoutBinding(@NonNull RelativeLayout rootView,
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
  public static EmptyClassesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout params; the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyClassesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind always sees the layout root. When attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.empty_classes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyClassesLayoutBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which the error path reports.
    int id;
    // A null lookup breaks to the error code below; falling through the block is impossible,
    // because a full pass returns.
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

      // This root cast runs before the remaining lookups, so a root of another type throws
      // ClassCastException here even when the later views are present.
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

      // The root is passed both as rootView and, through feedPlaceholderView, as a public field.
      return new EmptyClassesLayoutBinding((RelativeLayout) rootView, emptyPlaceholderBg,
          feedPlaceholderTextView, feedPlaceholderView, placeHolderImageView,
          placeholderButtonTextView);
    }
    // Resolves the id to its full name, such as com.dorderix.cody:id/placeHolderImageView, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
