/*
 * Holds typed references to the views of the playlist_fragment layout, so callers reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the layout and
 * may add it to a parent, or from bind over a view tree that already exists. Both paths end in
 * bind, the only caller of the private constructor. Most children are required and checked for
 * presence. guideline, listTitle and swipeLayout may be null, and the toolbar child is wrapped in
 * its own nested binding.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

public final class PlaylistFragmentBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. It is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addPracticeButton;

  @NonNull
  public final RecyclerView classList;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView followersCount;

  /**
   * Nullable: bind stores null here when the layout has no view with this id, so callers must
   * check before use. The same holds for listTitle and swipeLayout.
   */
  @Nullable
  public final Guideline guideline;

  @Nullable
  public final TextView listTitle;

  @NonNull
  public final TextView playlistDescription;

  @NonNull
  public final TextView playlistDetails;

  @NonNull
  public final ImageView playlistImage;

  @NonNull
  public final TextView playlistText;

  @NonNull
  public final TextView playlistTitle;

  @Nullable
  public final MySwipeRefreshLayout swipeLayout;

  /**
   * Not a raw view but a nested binding built by SimpleToolbarBinding.bind over the toolbar child.
   * The toolbar's inner views are reached through it.
   */
  @NonNull
  public final SimpleToolbarBinding toolbar;

  private PlaylistFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button addPracticeButton, @NonNull RecyclerView classList,
      @NonNull TextView createdBy, @NonNull TextView followersCount, @Nullable Guideline guideline,
      @Nullable TextView listTitle, @NonNull TextView playlistDescription,
      @NonNull TextView playlistDetails, @NonNull ImageView playlistImage,
      @NonNull TextView playlistText, @NonNull TextView playlistTitle,
      @Nullable MySwipeRefreshLayout swipeLayout, @NonNull SimpleToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addPracticeButton = addPracticeButton;
    this.classList = classList;
    this.createdBy = createdBy;
    this.followersCount = followersCount;
    this.guideline = guideline;
    this.listTitle = listTitle;
    this.playlistDescription = playlistDescription;
    this.playlistDetails = playlistDetails;
    this.playlistImage = playlistImage;
    this.playlistText = playlistText;
    this.playlistTitle = playlistTitle;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The inflater returns the detached layout root,
    // using parent only to build its layout params, and any add happens below, so bind always
    // receives the layout's own root. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.playlist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the required view being looked up. A failed check breaks out of this
    // block with id still set, so the throw below names the first missing required view in lookup
    // order.
    missingId: {
      id = R.id.add_practice_button;
      Button addPracticeButton = ViewBindings.findChildViewById(rootView, id);
      if (addPracticeButton == null) {
        break missingId;
      }

      id = R.id.class_list;
      RecyclerView classList = ViewBindings.findChildViewById(rootView, id);
      if (classList == null) {
        break missingId;
      }

      id = R.id.created_by;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.followers_count;
      TextView followersCount = ViewBindings.findChildViewById(rootView, id);
      if (followersCount == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      TextView listTitle = ViewBindings.findChildViewById(rootView, R.id.list_title);

      id = R.id.playlist_description;
      TextView playlistDescription = ViewBindings.findChildViewById(rootView, id);
      if (playlistDescription == null) {
        break missingId;
      }

      id = R.id.playlist_details;
      TextView playlistDetails = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetails == null) {
        break missingId;
      }

      id = R.id.playlist_image;
      ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistImage == null) {
        break missingId;
      }

      id = R.id.playlist_text;
      TextView playlistText = ViewBindings.findChildViewById(rootView, id);
      if (playlistText == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      // Looked up without updating id and without a null check. If it is absent, the field is null
      // and no exception is thrown, and it can never be the id named in the error.
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, R.id.swipeLayout);

      id = R.id.toolbar;
      // Fetched as a plain View and only checked for presence. Its inner structure is resolved by
      // the nested binding on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      SimpleToolbarBinding binding_toolbar = SimpleToolbarBinding.bind(toolbar);

      // The cast requires the bound root to be a LinearLayout. Any other root type raises
      // ClassCastException rather than the missing-view error.
      return new PlaylistFragmentBinding((LinearLayout) rootView, addPracticeButton, classList,
          createdBy, followersCount, guideline, listTitle, playlistDescription, playlistDetails,
          playlistImage, playlistText, playlistTitle, swipeLayout, binding_toolbar);
    }
    // Example: if add_practice_button and class_list exist but created_by does not, id holds
    // R.id.created_by. getResourceName returns a name of the form package:id/created_by, and that
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
