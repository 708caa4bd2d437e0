/*
 * Wraps the series_row_tile layout: a ConstraintLayout row with an image, a read-more button, a
 * separator and seven text views. inflate builds the row and delegates to bind. bind checks all
 * ten children in order and throws on the first one missing, so every field of a returned instance
 * is non-null. The shared id variable links each failed check to the error message.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class SeriesRowTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView numberOfClasses;

  @NonNull
  public final TextView popularity;

  @NonNull
  public final Button readMoreButton;

  /**
   * Typed as a plain View, so bind accepts any view type with this id, and callers can use only
   * View methods on it.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView seriesCategory;

  @NonNull
  public final TextView seriesCoach;

  @NonNull
  public final TextView seriesDescription;

  @NonNull
  public final TextView seriesDifficulty;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final TextView seriesTitle;

  private SeriesRowTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView numberOfClasses, @NonNull TextView popularity,
      @NonNull Button readMoreButton, @NonNull View separator, @NonNull TextView seriesCategory,
      @NonNull TextView seriesCoach, @NonNull TextView seriesDescription,
      @NonNull TextView seriesDifficulty, @NonNull ImageView seriesImage,
      @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.numberOfClasses = numberOfClasses;
    this.popularity = popularity;
    this.readMoreButton = readMoreButton;
    this.separator = separator;
    this.seriesCategory = seriesCategory;
    this.seriesCoach = seriesCoach;
    this.seriesDescription = seriesDescription;
    this.seriesDifficulty = seriesDifficulty;
    this.seriesImage = seriesImage;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeriesRowTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeriesRowTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The optional add happens on the next lines, and it
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.series_row_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeriesRowTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each required lookup. Whichever check fails first breaks out with id
    // still naming that view, and the throw below reports it.
    missingId: {
      id = R.id.number_of_classes;
      TextView numberOfClasses = ViewBindings.findChildViewById(rootView, id);
      if (numberOfClasses == null) {
        break missingId;
      }

      id = R.id.popularity;
      TextView popularity = ViewBindings.findChildViewById(rootView, id);
      if (popularity == null) {
        break missingId;
      }

      id = R.id.read_more_button;
      Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.separator;
      // Looked up as a plain View, so this check only needs some view with this id. Its absence,
      // like that of any other child here, aborts the whole bind.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      id = R.id.series_description;
      TextView seriesDescription = ViewBindings.findChildViewById(rootView, id);
      if (seriesDescription == null) {
        break missingId;
      }

      id = R.id.series_difficulty;
      TextView seriesDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (seriesDifficulty == null) {
        break missingId;
      }

      // Ninth of ten checks. If every earlier view exists but series_image does not, id holds
      // R.id.series_image, and series_title is never looked up.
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

      // The cast requires the bound root to be a ConstraintLayout. Any other root type raises
      // ClassCastException instead of the missing-view error.
      return new SeriesRowTileBinding((ConstraintLayout) rootView, numberOfClasses, popularity,
          readMoreButton, separator, seriesCategory, seriesCoach, seriesDescription,
          seriesDifficulty, seriesImage, seriesTitle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // a missing popularity view yields a message ending in package:id/popularity rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
