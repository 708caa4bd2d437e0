/*
 * Wraps the header_hashtag_landing layout, holding typed references to seven named children under
 * a LinearLayout root: five text views, a container layout and a plain View. The one-argument
 * inflate delegates to the three-argument one, which inflates the layout and then calls bind. bind
 * can also be called on a view tree inflated elsewhere. bind only calls the private constructor
 * once every lookup has succeeded, so every field of a built instance is non-null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderHashtagLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hashtagDistanceTextView;

  @NonNull
  public final LinearLayout hashtagHeaderContainer;

  @NonNull
  public final TextView hashtagTimeTextView;

  @NonNull
  public final TextView hashtagTotalWorkoutsTextView;

  /**
   * Declared as a plain View, so any view class carrying this ID satisfies the lookup in bind.
   */
  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView totalDistTextView;

  @NonNull
  public final TextView totalTimeTextView;

  private HeaderHashtagLandingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hashtagDistanceTextView, @NonNull LinearLayout hashtagHeaderContainer,
      @NonNull TextView hashtagTimeTextView, @NonNull TextView hashtagTotalWorkoutsTextView,
      @NonNull View horizontalSeparator, @NonNull TextView totalDistTextView,
      @NonNull TextView totalTimeTextView) {
    this.rootView = rootView;
    this.hashtagDistanceTextView = hashtagDistanceTextView;
    this.hashtagHeaderContainer = hashtagHeaderContainer;
    this.hashtagTimeTextView = hashtagTimeTextView;
    this.hashtagTotalWorkoutsTextView = hashtagTotalWorkoutsTextView;
    this.horizontalSeparator = horizontalSeparator;
    this.totalDistTextView = totalDistTextView;
    this.totalTimeTextView = totalTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderHashtagLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is attached nowhere;
    // the caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderHashtagLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout parameters from it, while
    // attaching is left to the addView call below. That call needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_hashtag_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderHashtagLandingBinding bind(@NonNull View rootView) {
    // The seven lookups run in field order and stop at the first absent ID. id is assigned before
    // each search, so the error below names exactly that view. If a view has the right ID but the
    // wrong class, the typed assignment throws a ClassCastException instead.
    int id;
    missingId: {
      id = R.id.hashtagDistanceTextView;
      TextView hashtagDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagDistanceTextView == null) {
        break missingId;
      }

      id = R.id.hashtagHeaderContainer;
      LinearLayout hashtagHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (hashtagHeaderContainer == null) {
        break missingId;
      }

      id = R.id.hashtagTimeTextView;
      TextView hashtagTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagTimeTextView == null) {
        break missingId;
      }

      id = R.id.hashtagTotalWorkoutsTextView;
      TextView hashtagTotalWorkoutsTextView = ViewBindings.findChildViewById(rootView, id);
      if (hashtagTotalWorkoutsTextView == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.totalDistTextView;
      TextView totalDistTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistTextView == null) {
        break missingId;
      }

      id = R.id.totalTimeTextView;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so the view passed in must itself be a
      // LinearLayout.
      return new HeaderHashtagLandingBinding((LinearLayout) rootView, hashtagDistanceTextView,
          hashtagHeaderContainer, hashtagTimeTextView, hashtagTotalWorkoutsTextView,
          horizontalSeparator, totalDistTextView, totalTimeTextView);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its package, type
    // and entry name, so the message names the view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
