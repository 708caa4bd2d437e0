/*
 * Turns an inflated grid tile into typed references to its category-difficulty text, image, title,
 * coach and duration views. The inflate overloads funnel into bind, and bind builds the instance
 * only when all five lookups succeed. Otherwise it throws with the name of the first missing id.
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
 * Typed references to the five views of R.layout.class_grid_tile. bind() fills all of them or
 * throws.
 */
public final class ClassGridTileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryDifficulty;

  @NonNull
  public final ImageView classImage;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final TextView durationText;

  private ClassGridTileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryDifficulty, @NonNull ImageView classImage,
      @NonNull TextView classTitle, @NonNull TextView coachName,
      @NonNull TextView durationText) {
    this.rootView = rootView;
    this.categoryDifficulty = categoryDifficulty;
    this.classImage = classImage;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.durationText = durationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassGridTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassGridTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens below, and it needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.class_grid_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassGridTileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in the order category_difficulty, class_image, class_title, coach_name,
    // duration_text, and id always holds the id being checked.
    missingId: {
      id = R.id.category_difficulty;
      TextView categoryDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (categoryDifficulty == null) {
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

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Reached only with all five views found. The cast fails with ClassCastException if the
      // tile's root is not a ConstraintLayout.
      return new ClassGridTileBinding((ConstraintLayout) rootView, categoryDifficulty, classImage,
          classTitle, coachName, durationText);
    }
    // The message carries the resource name of the first missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
