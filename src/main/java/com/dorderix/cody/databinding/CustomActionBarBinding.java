/*
 * Gives typed access to the views of the custom action bar layout, whose root is a RelativeLayout.
 * inflate builds the layout, attaches it to the parent only if asked, and hands the root to bind.
 * bind looks up each required child by id and either builds the binding or throws, naming the
 * first id it could not find. The fields are final, so a binding never changes after it is built.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CustomActionBarBinding implements ViewBinding {
  /**
   * Same object as customActionBarId; both are the layout's root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionBarTitleTextView;

  @NonNull
  public final ImageButton actionBarUpImageView;

  @NonNull
  public final RelativeLayout customActionBarId;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final ImageView settingsTextView;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private; only bind calls this, after every view has been found.
   */
  private CustomActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionBarTitleTextView, @NonNull ImageButton actionBarUpImageView,
      @NonNull RelativeLayout customActionBarId, @NonNull View horizontalSeparator,
      @NonNull ImageView settingsTextView, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.actionBarTitleTextView = actionBarTitleTextView;
    this.actionBarUpImageView = actionBarUpImageView;
    this.customActionBarId = customActionBarId;
    this.horizontalSeparator = horizontalSeparator;
    this.settingsTextView = settingsTextView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view to the parent afterwards, so root is the
    // layout's own root rather than parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block: each break jumps to the error path with id still holding the view just
    // sought. Reaching the return means every view was found.
    missingId: {
      id = R.id.actionBarTitleTextView;
      TextView actionBarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleTextView == null) {
        break missingId;
      }

      id = R.id.actionBarUpImageView;
      ImageButton actionBarUpImageView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarUpImageView == null) {
        break missingId;
      }

      // The root itself serves as customActionBarId, so no lookup is done. The cast fails with
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout customActionBarId = (RelativeLayout) rootView;

      id = R.id.horizontalSeparator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.settingsTextView;
      ImageView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      // findChildViewById searches only the children of rootView, so a topBar id on the root
      // itself would not match here.
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new CustomActionBarBinding((RelativeLayout) rootView, actionBarTitleTextView,
          actionBarUpImageView, customActionBarId, horizontalSeparator, settingsTextView, topBar);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // settingsTextView gives a message ending in id/settingsTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
