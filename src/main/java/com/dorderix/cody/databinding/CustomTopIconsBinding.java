/*
 * Wraps the custom_top_icons layout so callers get typed references to its logo, profile image,
 * menu and search buttons and notification views without repeated lookups. Both inflate overloads
 * end in bind, which looks each child up by id once and hands the results to the private
 * constructor. bind can also be called on a view that was inflated elsewhere. The root and
 * toolbarLayout fields point at the same RelativeLayout, and every field is fixed at construction.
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

public final class CustomTopIconsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ImageView meImageView;

  @NonNull
  public final ImageButton menuImageButton;

  @NonNull
  public final TextView notificationCountTextView;

  @NonNull
  public final ImageView notificationImageView;

  @NonNull
  public final ImageView notificationIndicator;

  @NonNull
  public final ImageButton searchImageButton;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this id.
   */
  @NonNull
  public final RelativeLayout toolbarLayout;

  private CustomTopIconsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logoImageView,
      @NonNull ImageView meImageView, @NonNull ImageButton menuImageButton,
      @NonNull TextView notificationCountTextView, @NonNull ImageView notificationImageView,
      @NonNull ImageView notificationIndicator, @NonNull ImageButton searchImageButton,
      @NonNull RelativeLayout toolbarLayout) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.meImageView = meImageView;
    this.menuImageButton = menuImageButton;
    this.notificationCountTextView = notificationCountTextView;
    this.notificationImageView = notificationImageView;
    this.notificationIndicator = notificationIndicator;
    this.searchImageButton = searchImageButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTopIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTopIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attaching happens in the next step so that bind always
    // receives the layout's own root and not the parent. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.custom_top_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTopIconsBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on the first null. A successful pass leaves
    // only through the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.meImageView;
      ImageView meImageView = ViewBindings.findChildViewById(rootView, id);
      if (meImageView == null) {
        break missingId;
      }

      id = R.id.menuImageButton;
      ImageButton menuImageButton = ViewBindings.findChildViewById(rootView, id);
      if (menuImageButton == null) {
        break missingId;
      }

      id = R.id.notificationCountTextView;
      TextView notificationCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationCountTextView == null) {
        break missingId;
      }

      id = R.id.notificationImageView;
      ImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationIndicator;
      ImageView notificationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicator == null) {
        break missingId;
      }

      id = R.id.searchImageButton;
      ImageButton searchImageButton = ViewBindings.findChildViewById(rootView, id);
      if (searchImageButton == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      RelativeLayout toolbarLayout = (RelativeLayout) rootView;

      return new CustomTopIconsBinding((RelativeLayout) rootView, logoImageView, meImageView,
          menuImageButton, notificationCountTextView, notificationImageView, notificationIndicator,
          searchImageButton, toolbarLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message,
    // for example com.dorderix.cody:id/meImageView when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
