/*
 * Holds typed references to the cell_playlists_container layout: a RecyclerView for the list and
 * two text views under a ConstraintLayout root. Both inflate methods build the tree and defer to
 * bind, which resolves every child before it constructs the binding. The binding sets no adapter
 * or layout manager on the RecyclerView; that is left to whoever uses rvPlaylists.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellPlaylistsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id rv_playlists. The binding only exposes it and never configures it.
   */
  @NonNull
  public final RecyclerView rvPlaylists;

  @NonNull
  public final TextView tvBrowsePlaylists;

  @NonNull
  public final TextView tvTitle;

  private CellPlaylistsContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvPlaylists, @NonNull TextView tvBrowsePlaylists,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvPlaylists = rvPlaylists;
    this.tvBrowsePlaylists = tvBrowsePlaylists;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlaylistsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlaylistsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent is applied by addView
    // afterwards, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_playlists_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlaylistsContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only below the root's children, so an id set on
      // the root itself would not be found.
      id = R.id.rv_playlists;
      RecyclerView rvPlaylists = ViewBindings.findChildViewById(rootView, id);
      if (rvPlaylists == null) {
        break missingId;
      }

      id = R.id.tv_browse_playlists;
      TextView tvBrowsePlaylists = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowsePlaylists == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new CellPlaylistsContainerBinding((ConstraintLayout) rootView, rvPlaylists,
          tvBrowsePlaylists, tvTitle);
    }
    // id holds the first lookup that came back null, and the message gives its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
