/*
 * Exposes the views of the series_grid_tile layout: a ConstraintLayout holding an image and four
 * text views. Callers use inflate to create the tile, or bind to wrap a tree that already exists.
 * Either way, bind checks the five children in a fixed order and builds the instance only when all
 * of them are present. The single id variable ties each failed check to the message of the
 * exception thrown.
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

public final class SeriesGridTileBinding implements ViewBinding {
  /**
   * Returned by getRoot as the concrete ConstraintLayout, so callers need no cast when adding it
   * to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classCount;

  @NonNull
  public final TextView seriesCategory;

  @NonNull
  public final TextView seriesCoach;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final TextView seriesTitle;

  private SeriesGridTileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView classCount,
      @NonNull TextView seriesCategory, @NonNull TextView seriesCoach,
      @NonNull ImageView seriesImage, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.classCount = classCount;
    this.seriesCategory = seriesCategory;
    this.seriesCoach = seriesCoach;
    this.seriesImage = seriesImage;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesGridTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesGridTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tile is inflated detached and added below only if requested. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.series_grid_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesGridTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for every failed lookup. break skips the return and falls
    // through to the throw below, with id left at the view that was missing.
    missingId: {
      id = R.id.class_count;
      TextView classCount = ViewBindings.findChildViewById(rootView, id);
      if (classCount == null) {
        break missingId;
      }

      id = R.id.series_category;
      TextView seriesCategory = ViewBindings.findChildViewById(rootView, id);
      if (seriesCategory == null) {
        break missingId;
      }

      id = R.id.series_coach;
      TextView seriesCoach = ViewBindings.findChildViewById(rootView, id);
      if (seriesCoach == null) {
        break missingId;
      }

      // Checked fourth. If class_count, series_category and series_coach exist but series_image
      // does not, the error names series_image even when series_title is also absent, because
      // lookups stop at the first gap.
      id = R.id.series_image;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type raises
      // ClassCastException.
      return new SeriesGridTileBinding((ConstraintLayout) rootView, classCount, seriesCategory,
          seriesCoach, seriesImage, seriesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
