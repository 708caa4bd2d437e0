/*
 * Binds the cell_playlist layout, a LinearLayout root holding three text views and a thumbnail
 * image, to typed fields. Callers either go through one of the two inflate methods, which both end
 * in bind, or pass an existing root to bind. Once built, the binding only holds references and
 * does no further lookups. A missing child id stops bind with a NullPointerException naming that
 * id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrowTextView;

  @NonNull
  public final TextView playlistDetailsTextView;

  @NonNull
  public final ImageView playlistThumbnailImageView;

  @NonNull
  public final TextView playlistTitleTextView;

  private CellPlaylistBinding(@NonNull LinearLayout rootView, @NonNull TextView arrowTextView,
      @NonNull TextView playlistDetailsTextView, @NonNull ImageView playlistThumbnailImageView,
      @NonNull TextView playlistTitleTextView) {
    this.rootView = rootView;
    this.arrowTextView = arrowTextView;
    this.playlistDetailsTextView = playlistDetailsTextView;
    this.playlistThumbnailImageView = playlistThumbnailImageView;
    this.playlistTitleTextView = playlistTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added by addView below, so root
    // stays the cell itself and not the parent.
    View root = inflater.inflate(R.layout.cell_playlist, parent, false);
    // A true flag with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Checks follow field order, so the reported id is the first absent one in the order
      // arrowTextView, playlistDetailsTextView, playlistThumbnailImageView, playlistTitleTextView.
      id = R.id.arrowTextView;
      TextView arrowTextView = ViewBindings.findChildViewById(rootView, id);
      if (arrowTextView == null) {
        break missingId;
      }

      id = R.id.playlistDetailsTextView;
      TextView playlistDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (playlistDetailsTextView == null) {
        break missingId;
      }

      id = R.id.playlistThumbnailImageView;
      ImageView playlistThumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (playlistThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.playlistTitleTextView;
      TextView playlistTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitleTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given a root of another type.
      return new CellPlaylistBinding((LinearLayout) rootView, arrowTextView, playlistDetailsTextView,
          playlistThumbnailImageView, playlistTitleTextView);
    }
    // Only a break reaches here, with id left at the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
