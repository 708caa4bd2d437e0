/*
 * Binds the home playlist cell: inflate builds R.layout.cell_home_playlist, and bind looks up one
 * image and four text views under the root in a fixed order. wholePlalylistCell is not looked up;
 * it is the root itself cast to ConstraintLayout, so it and getRoot refer to the same view. The
 * first missing child stops bind with a NullPointerException naming its id, so a returned binding
 * has no null field.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellHomePlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlaylist;

  @NonNull
  public final TextView tvClassTitle;

  @NonNull
  public final TextView tvInstructorName;

  @NonNull
  public final TextView tvPlaylistInfo;

  @NonNull
  public final TextView tvPlaylistTitle;

  /**
   * The same object as the root; bind assigns it by casting rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout wholePlalylistCell;

  /**
   * Private; only bind constructs it, once all five child lookups have succeeded.
   */
  private CellHomePlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPlaylist, @NonNull TextView tvClassTitle,
      @NonNull TextView tvInstructorName, @NonNull TextView tvPlaylistInfo,
      @NonNull TextView tvPlaylistTitle, @NonNull ConstraintLayout wholePlalylistCell) {
    this.rootView = rootView;
    this.ivPlaylist = ivPlaylist;
    this.tvClassTitle = tvClassTitle;
    this.tvInstructorName = tvInstructorName;
    this.tvPlaylistInfo = tvPlaylistInfo;
    this.tvPlaylistTitle = tvPlaylistTitle;
    this.wholePlalylistCell = wholePlalylistCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater without attaching yields parent-based layout parameters; the
    // attach is the separate addView call below and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_home_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomePlaylistBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // With tv_class_title and tv_playlist_title both absent, bind stops at tv_class_title and
      // reports that one, since it is checked earlier.
      id = R.id.iv_playlist;
      ImageView ivPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_class_title;
      TextView tvClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassTitle == null) {
        break missingId;
      }

      id = R.id.tv_instructor_name;
      TextView tvInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructorName == null) {
        break missingId;
      }

      id = R.id.tv_playlist_info;
      TextView tvPlaylistInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistInfo == null) {
        break missingId;
      }

      id = R.id.tv_playlist_title;
      TextView tvPlaylistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaylistTitle == null) {
        break missingId;
      }

      // Cast only after all five lookups succeed, so a root of another type with every child
      // present throws a ClassCastException here.
      ConstraintLayout wholePlalylistCell = (ConstraintLayout) rootView;

      // The root is cast a second time and passed as both rootView and wholePlalylistCell, so both
      // fields hold the same view.
      return new CellHomePlaylistBinding((ConstraintLayout) rootView, ivPlaylist, tvClassTitle,
          tvInstructorName, tvPlaylistInfo, tvPlaylistTitle, wholePlalylistCell);
    }
    // For example, "com.dorderix.cody:id/tv_playlist_info" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
