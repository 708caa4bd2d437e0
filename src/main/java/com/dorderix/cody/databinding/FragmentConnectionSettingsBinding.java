/*
 * Binds the fragment_connection_settings layout, whose root is a LinearLayout. The layout has a
 * RelativeLayout, ImageView and TextView for wifiOnly, the same three for wifiCellular, plus a
 * container and two other text views. inflate builds the tree and hands it to bind, which searches
 * for nine ids one after another. It calls the constructor only when all nine are found; otherwise
 * it throws NullPointerException naming the first id it could not find. No field is a nested
 * binding: each is a view taken directly from the tree.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentConnectionSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allowDownloadsTextView;

  /**
   * findChildViewById searches only the root's children and their descendants, so this is a
   * different LinearLayout from rootView even though both share the type.
   */
  @NonNull
  public final LinearLayout connectionSettingsContainer;

  @NonNull
  public final TextView noteTextView;

  @NonNull
  public final ImageView wifiCellularImageView;

  @NonNull
  public final RelativeLayout wifiCellularLayout;

  @NonNull
  public final TextView wifiCellularTextView;

  @NonNull
  public final ImageView wifiOnlyImageView;

  @NonNull
  public final RelativeLayout wifiOnlyLayout;

  @NonNull
  public final TextView wifiOnlyTextView;

  private FragmentConnectionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allowDownloadsTextView,
      @NonNull LinearLayout connectionSettingsContainer, @NonNull TextView noteTextView,
      @NonNull ImageView wifiCellularImageView, @NonNull RelativeLayout wifiCellularLayout,
      @NonNull TextView wifiCellularTextView, @NonNull ImageView wifiOnlyImageView,
      @NonNull RelativeLayout wifiOnlyLayout, @NonNull TextView wifiOnlyTextView) {
    this.rootView = rootView;
    this.allowDownloadsTextView = allowDownloadsTextView;
    this.connectionSettingsContainer = connectionSettingsContainer;
    this.noteTextView = noteTextView;
    this.wifiCellularImageView = wifiCellularImageView;
    this.wifiCellularLayout = wifiCellularLayout;
    this.wifiCellularTextView = wifiCellularTextView;
    this.wifiOnlyImageView = wifiOnlyImageView;
    this.wifiOnlyLayout = wifiOnlyLayout;
    this.wifiOnlyTextView = wifiOnlyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach; the returned root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. The attach is done separately through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_connection_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // The nine lookups run in field order. If both allowDownloadsTextView and noteTextView were
      // absent, only allowDownloadsTextView would be named, because the first break skips every
      // later search.
      id = R.id.allowDownloadsTextView;
      TextView allowDownloadsTextView = ViewBindings.findChildViewById(rootView, id);
      if (allowDownloadsTextView == null) {
        break missingId;
      }

      id = R.id.connectionSettingsContainer;
      LinearLayout connectionSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionSettingsContainer == null) {
        break missingId;
      }

      id = R.id.noteTextView;
      TextView noteTextView = ViewBindings.findChildViewById(rootView, id);
      if (noteTextView == null) {
        break missingId;
      }

      // The wifiCellular and wifiOnly groups each resolve an ImageView, a RelativeLayout and a
      // TextView. Every view is checked on its own, so a complete wifiCellular group does not
      // excuse a missing wifiOnly view.
      id = R.id.wifiCellularImageView;
      ImageView wifiCellularImageView = ViewBindings.findChildViewById(rootView, id);
      if (wifiCellularImageView == null) {
        break missingId;
      }

      id = R.id.wifiCellularLayout;
      RelativeLayout wifiCellularLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiCellularLayout == null) {
        break missingId;
      }

      id = R.id.wifiCellularTextView;
      TextView wifiCellularTextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiCellularTextView == null) {
        break missingId;
      }

      id = R.id.wifiOnlyImageView;
      ImageView wifiOnlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyImageView == null) {
        break missingId;
      }

      id = R.id.wifiOnlyLayout;
      RelativeLayout wifiOnlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyLayout == null) {
        break missingId;
      }

      id = R.id.wifiOnlyTextView;
      TextView wifiOnlyTextView = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyTextView == null) {
        break missingId;
      }

      // Only reached with all nine references non-null; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentConnectionSettingsBinding((LinearLayout) rootView, allowDownloadsTextView,
          connectionSettingsContainer, noteTextView, wifiCellularImageView, wifiCellularLayout,
          wifiCellularTextView, wifiOnlyImageView, wifiOnlyLayout, wifiOnlyTextView);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null; getResourceName gives its package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
