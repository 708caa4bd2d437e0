/*
 * Gives typed access to the eight views of a row-style class tile, which adds description,
 * separate difficulty and read-more texts to the grid tile's fields. inflate always inflates
 * without attaching, attaches the root by hand when asked, and then delegates to bind. bind looks
 * up each view in a fixed order, stops at the first missing one and throws with that resource's
 * name. Only a fully resolved set reaches the private constructor.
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

/**
 * Typed references to the eight views of R.layout.class_row_tile. bind() fills all of them or
 * throws.
 */
public final class ClassRowTileBinding implements ViewBinding {
  /**
   * This is the tile's own root, so getRoot returns a ConstraintLayout without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView classDescription;

  @NonNull
  public final ImageView classImage;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final TextView difficultyText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView readMore;

  private ClassRowTileBinding(@NonNull ConstraintLayout rootView, @NonNull TextView category,
      @NonNull TextView classDescription, @NonNull ImageView classImage,
      @NonNull TextView classTitle, @NonNull TextView coachName,
      @NonNull TextView difficultyText, @NonNull TextView durationText,
      @NonNull TextView readMore) {
    this.rootView = rootView;
    this.category = category;
    this.classDescription = classDescription;
    this.classImage = classImage;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.difficultyText = difficultyText;
    this.durationText = durationText;
    this.readMore = readMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassRowTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassRowTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent with a null parent fails at addView, so callers that attach must pass a
    // parent.
    View root = inflater.inflate(R.layout.class_row_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassRowTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id still set to the lookup that failed, and the code after
    // the block turns it into the error.
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.class_description;
      TextView classDescription = ViewBindings.findChildViewById(rootView, id);
      if (classDescription == null) {
        break missingId;
      }

      id = R.id.class_image;
      ImageView classImage = ViewBindings.findChildViewById(rootView, id);
      if (classImage == null) {
        break missingId;
      }

      id = R.id.class_title;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.coach_name;
      TextView coachName = ViewBindings.findChildViewById(rootView, id);
      if (coachName == null) {
        break missingId;
      }

      id = R.id.difficulty_text;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // This is the last lookup, so the constructor call below runs only when readMore and all
      // seven views before it were found.
      id = R.id.read_more;
      TextView readMore = ViewBindings.findChildViewById(rootView, id);
      if (readMore == null) {
        break missingId;
      }

      // The unchecked cast of rootView throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ClassRowTileBinding((ConstraintLayout) rootView, category, classDescription,
          classImage, classTitle, coachName, difficultyText, durationText, readMore);
    }
    // With both category and read_more missing, for example, the message names category, because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
