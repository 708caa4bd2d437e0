/*
 * Binds a category cell: a RelativeLayout root with a category container, its title text, three
 * LinearLayouts for upper, lower and all plans, a more image and a separator. Inflate builds the
 * tree and calls bind, which finds the seven children in alphabetical order of their field names.
 * It returns one binding with all of them, or throws a NullPointerException naming the first
 * missing id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allPlansLayout;

  @NonNull
  public final RelativeLayout categoryContainer;

  @NonNull
  public final TextView categoryTitleTextView;

  @NonNull
  public final LinearLayout lowerPlansLayout;

  @NonNull
  public final ImageView moreImageView;

  /**
   * Typed as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout upperPlansLayout;

  private CellCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allPlansLayout, @NonNull RelativeLayout categoryContainer,
      @NonNull TextView categoryTitleTextView, @NonNull LinearLayout lowerPlansLayout,
      @NonNull ImageView moreImageView, @NonNull View separator,
      @NonNull LinearLayout upperPlansLayout) {
    this.rootView = rootView;
    this.allPlansLayout = allPlansLayout;
    this.categoryContainer = categoryContainer;
    this.categoryTitleTextView = categoryTitleTextView;
    this.lowerPlansLayout = lowerPlansLayout;
    this.moreImageView = moreImageView;
    this.separator = separator;
    this.upperPlansLayout = upperPlansLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached, with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from it. The
    // addView below runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.cell_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups go allPlansLayout, categoryContainer, categoryTitleTextView, lowerPlansLayout,
    // moreImageView, separator, upperPlansLayout. With lowerPlansLayout and upperPlansLayout both
    // absent, only lowerPlansLayout is reported.
    missingId: {
      id = R.id.allPlansLayout;
      LinearLayout allPlansLayout = ViewBindings.findChildViewById(rootView, id);
      if (allPlansLayout == null) {
        break missingId;
      }

      id = R.id.categoryContainer;
      RelativeLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.categoryTitleTextView;
      TextView categoryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.lowerPlansLayout;
      LinearLayout lowerPlansLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerPlansLayout == null) {
        break missingId;
      }

      id = R.id.moreImageView;
      ImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The last lookup: reaching it means the six earlier children were all found.
      id = R.id.upperPlansLayout;
      LinearLayout upperPlansLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperPlansLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CellCategoryBinding((RelativeLayout) rootView, allPlansLayout, categoryContainer,
          categoryTitleTextView, lowerPlansLayout, moreImageView, separator, upperPlansLayout);
    }
    // A missing separator, for instance, yields Missing required view with ID:
    // com.dorderix.cody:id/separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
