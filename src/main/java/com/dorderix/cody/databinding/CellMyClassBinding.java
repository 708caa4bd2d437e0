/*
 * Gives non-null access to the six views of cell_my_class under a RelativeLayout root: four text
 * views, an image view and a nested RelativeLayout. inflate builds the tree, optionally attaches
 * it and calls bind. bind resolves every id in a fixed order, stops at the first absent one and
 * throws NullPointerException with its resource name. Each field is final and set once in the
 * private constructor, so a binding can't be created partly or pointed at other views later.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellMyClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final ImageView completedImage;

  /**
   * Found by an id lookup among the root's descendants, so it is a separate view from the one
   * getRoot returns, unlike the containerLayout of CellMainCategoryBinding.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView planTitleTextView;

  private CellMyClassBinding(@NonNull RelativeLayout rootView, @NonNull TextView classTitle,
      @NonNull TextView coachName, @NonNull ImageView completedImage,
      @NonNull RelativeLayout containerLayout, @NonNull TextView durationText,
      @NonNull TextView planTitleTextView) {
    this.rootView = rootView;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.completedImage = completedImage;
    this.containerLayout = containerLayout;
    this.durationText = durationText;
    this.planTitleTextView = planTitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true, addView attaches the view,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.cell_my_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyClassBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run class_title, coach_name, completed_image, containerLayout, duration_text,
    // planTitleTextView; a layout that lacks both coach_name and duration_text, for example, fails
    // naming coach_name, and duration_text is never looked up.
    missingId: {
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

      id = R.id.completed_image;
      ImageView completedImage = ViewBindings.findChildViewById(rootView, id);
      if (completedImage == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.planTitleTextView;
      TextView planTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only at this point, after all six lookups have passed.
      return new CellMyClassBinding((RelativeLayout) rootView, classTitle, coachName,
          completedImage, containerLayout, durationText, planTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
