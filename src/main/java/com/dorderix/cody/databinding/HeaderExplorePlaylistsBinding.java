/*
 * Wraps the header_explore_playlists layout, a RelativeLayout root with four required children for
 * the header container and sorting controls. inflate optionally attaches the tree and delegates to
 * bind. bind either finds all four views or throws for the first missing one.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderExplorePlaylistsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerContainerLayout;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  private HeaderExplorePlaylistsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerContainerLayout, @NonNull TextView sortByTextView,
      @NonNull TextView sortTypeTextView, @NonNull RelativeLayout sortingLayout) {
    this.rootView = rootView;
    this.headerContainerLayout = headerContainerLayout;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderExplorePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderExplorePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below so that the
    // returned view is the layout root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.header_explore_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderExplorePlaylistsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the four lookups, so on a break it names the missing view.
    // headerContainerLayout is checked first and sortingLayout last.
    missingId: {
      id = R.id.headerContainerLayout;
      RelativeLayout headerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerLayout == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortTypeTextView;
      TextView sortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      // The bound root must be a RelativeLayout for this cast to succeed.
      return new HeaderExplorePlaylistsBinding((RelativeLayout) rootView, headerContainerLayout,
          sortByTextView, sortTypeTextView, sortingLayout);
    }
    // For a missing sortTypeTextView, the message is the fixed prefix followed by its full name
    // ending in id/sortTypeTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
