/*
 * Binds the explore-playlists layout to five typed, final fields plus its RelativeLayout root.
 * Callers inflate R.layout.fragment_explore_playlists or pass an existing root to bind, which
 * looks each view up by id and throws a NullPointerException naming the first one absent.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

/**
 * Only bind creates instances, so all fields are known to be non-null.
 */
public final class FragmentExplorePlaylistsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * The list that shows playlists; its adapter and data are set by callers, not here.
   */
  @NonNull
  public final ListView playlistsListView;

  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final View whiteBackground;

  private FragmentExplorePlaylistsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ListView playlistsListView,
      @NonNull MySwipeRefreshLayout swipeLayout, @NonNull RelativeLayout topBar,
      @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.playlistsListView = playlistsListView;
    this.swipeLayout = swipeLayout;
    this.topBar = topBar;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExplorePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExplorePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater only reads layout params from parent; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_explore_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExplorePlaylistsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: if contentLayout is found but playlistsListView is not, id
    // ends as R.id.playlistsListView.
    missingId: {
      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.playlistsListView;
      ListView playlistsListView = ViewBindings.findChildViewById(rootView, id);
      if (playlistsListView == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must itself be a RelativeLayout for
      // the cast.
      return new FragmentExplorePlaylistsBinding((RelativeLayout) rootView, contentLayout,
          playlistsListView, swipeLayout, topBar, whiteBackground);
    }
    // The id left by the failing lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
