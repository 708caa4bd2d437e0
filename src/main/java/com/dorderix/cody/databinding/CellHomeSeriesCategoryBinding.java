/*
 * Gives typed, non-null references to the views of the cell_home_series_category layout, whose
 * root is a ConstraintLayout. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up the guideline, the category image and the title by id and throws if any is absent, so a
 * caller gets either a complete binding or an exception. A binding never changes after
 * construction, and getRoot returns the same root view on every call.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellHomeSeriesCategoryBinding implements ViewBinding {
  /**
   * The inflated root, cast to ConstraintLayout only after every child lookup in bind has
   * succeeded, so a layout with another root type fails with ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imCategory;

  @NonNull
  public final TextView tvCategoryTitle;

  private CellHomeSeriesCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView imCategory, @NonNull TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imCategory = imCategory;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to produce layout params, and
    // the view stays unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, and parent only lets its layout params apply;
    // attaching happens through addView instead, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.cell_home_series_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeSeriesCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so breaking out of this block leaves id holding the first id
    // in this order whose view was not found, and the lines after the block report it.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.im_category;
      ImageView imCategory = ViewBindings.findChildViewById(rootView, id);
      if (imCategory == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      return new CellHomeSeriesCategoryBinding((ConstraintLayout) rootView, guideline, imCategory,
          tvCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
