/*
 * Binds the cell_sub_category layout. bind looks up categoryTitleTextView and checkImageView under
 * the root RelativeLayout and exposes the root a second time as containerLayout. A missing lookup
 * ends in NullPointerException naming that ID; otherwise the returned holder keeps all its
 * references unchanged.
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

public final class CellSubCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryTitleTextView;

  @NonNull
  public final ImageView checkImageView;

  /**
   * The same object as rootView, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  private CellSubCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryTitleTextView, @NonNull ImageView checkImageView,
      @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.categoryTitleTextView = categoryTitleTextView;
    this.checkImageView = checkImageView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSubCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSubCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root is the layout's own view. It is attached only
    // through addView, and only when asked.
    View root = inflater.inflate(R.layout.cell_sub_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSubCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups can fail. id is set before each one so the break reports whichever was
    // absent, with categoryTitleTextView checked first.
    missingId: {
      id = R.id.categoryTitleTextView;
      TextView categoryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // Taken from rootView itself rather than looked up, so containerLayout and getRoot() return
      // the same RelativeLayout. A root of another type fails here with ClassCastException.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new CellSubCategoryBinding((RelativeLayout) rootView, categoryTitleTextView,
          checkImageView, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
