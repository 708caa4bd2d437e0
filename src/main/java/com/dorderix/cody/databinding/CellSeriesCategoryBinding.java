/*
 * Binds the cell_series_category layout, a ConstraintLayout root with a cover image and a title
 * text view, to typed fields. bind looks up the two children by id and takes the third field,
 * containerLayout, from the root itself rather than from a lookup. The inflate methods create the
 * tree and hand it to bind, so the three paths in give the same result.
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

public final class CellSeriesCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryCoverImage;

  @NonNull
  public final TextView categoryTitleTextView;

  /**
   * Same object as rootView, so callers can reach the root as a typed field as well as through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private CellSeriesCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryCoverImage, @NonNull TextView categoryTitleTextView,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.categoryCoverImage = categoryCoverImage;
    this.categoryTitleTextView = categoryTitleTextView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSeriesCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_series_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSeriesCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // categoryCoverImage is checked before categoryTitleTextView, so it is the one named when
      // both are absent.
      id = R.id.categoryCoverImage;
      ImageView categoryCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryCoverImage == null) {
        break missingId;
      }

      id = R.id.categoryTitleTextView;
      TextView categoryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      // findChildViewById only searches the root's children, so the container is taken from the
      // root instead of being found by id. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      // Passes the root twice, once as rootView and once as containerLayout, so both fields hold
      // the same object.
      return new CellSeriesCategoryBinding((ConstraintLayout) rootView, categoryCoverImage,
          categoryTitleTextView, containerLayout);
    }
    // Only the two child lookups can break out to here; the container step never does.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
