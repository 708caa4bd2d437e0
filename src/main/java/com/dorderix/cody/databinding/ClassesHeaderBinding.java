/*
 * Wraps the header shown above the classes lists and exposes the count text, the two toggle
 * buttons, the sort label and the sorting container as typed fields. Each inflate ends in bind,
 * which resolves the five views by id, in declaration order, and throws on the first miss. The
 * private constructor is reached only with all of them found, so the fields are never null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * The sorting header of the classes lists (R.layout.classes_header): the sort control, the
 * grid/rows toggle and the count. bind() fills all five views or throws.
 */
public final class ClassesHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field name comes from the id fragClassesx_tvCount as written; the underscore is dropped
   * and the next letter capitalized.
   */
  @NonNull
  public final TextView fragClassesxTvCount;

  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final ImageButton rowsImageButton;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  private ClassesHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragClassesxTvCount, @NonNull ImageButton gridImageButton,
      @NonNull ImageButton rowsImageButton, @NonNull TextView sortTypeTextView,
      @NonNull RelativeLayout sortingLayout) {
    this.rootView = rootView;
    this.fragClassesxTvCount = fragClassesxTvCount;
    this.gridImageButton = gridImageButton;
    this.rowsImageButton = rowsImageButton;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but never attached by the inflater itself; addView below
    // does that only on request.
    View root = inflater.inflate(R.layout.classes_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassesHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records each lookup before it runs, which is what lets the code after this block report
    // the failing one.
    missingId: {
      id = R.id.fragClassesx_tvCount;
      TextView fragClassesxTvCount = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesxTvCount == null) {
        break missingId;
      }

      id = R.id.gridImageButton;
      ImageButton gridImageButton = ViewBindings.findChildViewById(rootView, id);
      if (gridImageButton == null) {
        break missingId;
      }

      id = R.id.rowsImageButton;
      ImageButton rowsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowsImageButton == null) {
        break missingId;
      }

      id = R.id.sortTypeTextView;
      TextView sortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      // The container is resolved like the leaf views, and any view found under this id that is
      // not a RelativeLayout throws ClassCastException.
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      // The root cast assumes the header's root is a ConstraintLayout.
      return new ClassesHeaderBinding((ConstraintLayout) rootView, fragClassesxTvCount,
          gridImageButton, rowsImageButton, sortTypeTextView, sortingLayout);
    }
    // The message is the resource name of the first missing id, such as
    // "com.dorderix.cody:id/sortingLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
