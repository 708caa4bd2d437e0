/*
 * Connects a small toolbar layout to typed fields. inflate builds it from R.layout.simple_toolbar,
 * can add it to a parent, and calls bind. bind finds the two image buttons by id and throws naming
 * the first one that is missing. It takes the toolbar layout from the root itself rather than from
 * a lookup.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class SimpleToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final ImageButton logImageButton;

  /**
   * Holds the same object as rootView, so toolbarLayout and getRoot() always return one and the
   * same view.
   */
  @NonNull
  public final RelativeLayout toolbarLayout;

  private SimpleToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backImageButton, @NonNull ImageButton logImageButton,
      @NonNull RelativeLayout toolbarLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.logImageButton = logImageButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the toolbar root. Attaching is done by hand
    // afterwards, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.simple_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    // The back button is checked first, so if both buttons are absent the message names
    // backImageButton.
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.logImageButton;
      ImageButton logImageButton = ViewBindings.findChildViewById(rootView, id);
      if (logImageButton == null) {
        break missingId;
      }

      // No lookup is made for this field, so it can never trigger the missing-id path. A root that
      // is not a RelativeLayout fails here with ClassCastException instead.
      RelativeLayout toolbarLayout = (RelativeLayout) rootView;

      return new SimpleToolbarBinding((RelativeLayout) rootView, backImageButton, logImageButton,
          toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
