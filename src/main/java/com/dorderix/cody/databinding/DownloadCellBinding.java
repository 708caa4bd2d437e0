/*
 * Binds one download entry from the download_cell layout: a delete button, coach name, image, name
 * and progress bar under a ConstraintLayout root. inflate creates the row, either detached or
 * added to a parent, and then calls bind. bind resolves the five children by id in a fixed order
 * and stops at the first one that is absent. Each binding is immutable, so a row keeps the same
 * view references for its whole life.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class DownloadCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteDownloadButton;

  @NonNull
  public final TextView downloadCoachName;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final TextView downloadName;

  @NonNull
  public final ProgressBar progressIndicator;

  private DownloadCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteDownloadButton, @NonNull TextView downloadCoachName,
      @NonNull ImageView downloadImage, @NonNull TextView downloadName,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.deleteDownloadButton = deleteDownloadButton;
    this.downloadCoachName = downloadCoachName;
    this.downloadImage = downloadImage;
    this.downloadName = downloadName;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no parent-derived layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching still lets the inflater build layout params that match the
    // parent's type. Adding the view happens separately so that bind gets the row root, not the
    // parent.
    View root = inflater.inflate(R.layout.download_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadCellBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the error path can name the failing view.
    int id;
    // A null from any lookup jumps past the return to the error code below; only a full pass
    // constructs the binding.
    missingId: {
      id = R.id.delete_download_button;
      Button deleteDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteDownloadButton == null) {
        break missingId;
      }

      id = R.id.download_coach_name;
      TextView downloadCoachName = ViewBindings.findChildViewById(rootView, id);
      if (downloadCoachName == null) {
        break missingId;
      }

      id = R.id.download_image;
      ImageView downloadImage = ViewBindings.findChildViewById(rootView, id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.download_name;
      TextView downloadName = ViewBindings.findChildViewById(rootView, id);
      if (downloadName == null) {
        break missingId;
      }

      // Lookups run in this order, so only the first absent view is reported. For example, if both
      // download_name and progress_indicator are missing, the message names download_name.
      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails at this cast with ClassCastException instead
      // of the missing-view error.
      return new DownloadCellBinding((ConstraintLayout) rootView, deleteDownloadButton,
          downloadCoachName, downloadImage, downloadName, progressIndicator);
    }
    // Converts the id into its full resource name, such as com.dorderix.cody:id/download_image, so
    // the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
