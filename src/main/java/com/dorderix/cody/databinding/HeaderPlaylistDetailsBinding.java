/*
 * Binds the header_playlist_details layout, exposing fourteen named child views under a
 * LinearLayout root: a button, an image button, an image view, nine text views and two nested
 * linear layouts. Control runs from either inflate overload into bind, which looks up all fourteen
 * by ID before calling the private constructor. No partially filled instance can exist. The fields
 * are final and public and are set once at construction, and getRoot returns the same root view
 * that bind received.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderPlaylistDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addToPracticeButton;

  @NonNull
  public final TextView createdBytextView;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final TextView dropDownTextView;

  @NonNull
  public final TextView followersCountTextView;

  @NonNull
  public final LinearLayout headerContainerLayout;

  @NonNull
  public final ImageButton moreImageButton;

  @NonNull
  public final TextView playlistDescriptionTextView;

  @NonNull
  public final ImageView playlistImageView;

  @NonNull
  public final TextView playlistTextView;

  @NonNull
  public final TextView playlistTitleTextView;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortingCreteriaTextView;

  @NonNull
  public final LinearLayout sortingLayout;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private HeaderPlaylistDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button addToPracticeButton, @NonNull TextView createdBytextView,
      @NonNull TextView detailsTextView, @NonNull TextView dropDownTextView,
      @NonNull TextView followersCountTextView, @NonNull LinearLayout headerContainerLayout,
      @NonNull ImageButton moreImageButton, @NonNull TextView playlistDescriptionTextView,
      @NonNull ImageView playlistImageView, @NonNull TextView playlistTextView,
      @NonNull TextView playlistTitleTextView, @NonNull TextView sortByTextView,
      @NonNull TextView sortingCreteriaTextView, @NonNull LinearLayout sortingLayout) {
    this.rootView = rootView;
    this.addToPracticeButton = addToPracticeButton;
    this.createdBytextView = createdBytextView;
    this.detailsTextView = detailsTextView;
    this.dropDownTextView = dropDownTextView;
    this.followersCountTextView = followersCountTextView;
    this.headerContainerLayout = headerContainerLayout;
    this.moreImageButton = moreImageButton;
    this.playlistDescriptionTextView = playlistDescriptionTextView;
    this.playlistImageView = playlistImageView;
    this.playlistTextView = playlistTextView;
    this.playlistTitleTextView = playlistTitleTextView;
    this.sortByTextView = sortByTextView;
    this.sortingCreteriaTextView = sortingCreteriaTextView;
    this.sortingLayout = sortingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout parameters
    // for the root from it. Attaching happens separately below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.header_playlist_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPlaylistDetailsBinding bind(@NonNull View rootView) {
    // Fourteen lookups run in field order. If sortByTextView were missing, the first eleven would
    // succeed and the twelfth would break out with id still set to R.id.sortByTextView. The last
    // two would never be searched.
    int id;
    missingId: {
      id = R.id.addToPracticeButton;
      // The found view is assigned to a Button, so a view with this ID of another class throws a
      // ClassCastException here, not the missing-view error.
      Button addToPracticeButton = ViewBindings.findChildViewById(rootView, id);
      if (addToPracticeButton == null) {
        break missingId;
      }

      id = R.id.createdBytextView;
      TextView createdBytextView = ViewBindings.findChildViewById(rootView, id);
      if (createdBytextView == null) {
        break missingId;
      }

      id = R.id.detailsTextView;
      TextView detailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.dropDownTextView;
      TextView dropDownTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropDownTextView == null) {
        break missingId;
      }

      id = R.id.followersCountTextView;
      TextView followersCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersCountTextView == null) {
        break missingId;
      }

      id = R.id.headerContainerLayout;
      LinearLayout headerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerLayout == null) {
        break missingId;
      }

      id = R.id.moreImageButton;
      // ImageButton extends ImageView rather than Button, so this view needs its own class in the
      // layout to pass the typed assignment.
      ImageButton moreImageButton = ViewBindings.findChildViewById(rootView, id);
      if (moreImageButton == null) {
        break missingId;
      }

      id = R.id.playlistDescriptionTextView;
      TextView playlistDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (playlistDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.playlistImageView;
      ImageView playlistImageView = ViewBindings.findChildViewById(rootView, id);
      if (playlistImageView == null) {
        break missingId;
      }

      id = R.id.playlistTextView;
      TextView playlistTextView = ViewBindings.findChildViewById(rootView, id);
      if (playlistTextView == null) {
        break missingId;
      }

      id = R.id.playlistTitleTextView;
      TextView playlistTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitleTextView == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortingCreteriaTextView;
      TextView sortingCreteriaTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortingCreteriaTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      LinearLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast still requires rootView itself to be a
      // LinearLayout, since the root is taken as given rather than searched.
      return new HeaderPlaylistDetailsBinding((LinearLayout) rootView, addToPracticeButton,
          createdBytextView, detailsTextView, dropDownTextView, followersCountTextView,
          headerContainerLayout, moreImageButton, playlistDescriptionTextView, playlistImageView,
          playlistTextView, playlistTitleTextView, sortByTextView, sortingCreteriaTextView,
          sortingLayout);
    }
    // Only a break reaches this point. The resource name turns the failing numeric ID into a
    // readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
