/*
 * Binds the filter cell layout: inflate builds R.layout.cell_filter, optionally adds it to a
 * parent and hands the root to bind. bind looks up four child ids in order and returns a binding
 * only when all of them are found. If any is missing, bind throws a NullPointerException naming
 * the first absent id, so every public field of a returned binding is non-null.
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

public final class CellFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final TextView filterTitleTextView;

  @NonNull
  public final ImageView moreImageView;

  @NonNull
  public final TextView selectedItemsText;

  /**
   * Private; only bind constructs it, after all four lookups have succeeded.
   */
  private CellFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull TextView filterTitleTextView,
      @NonNull ImageView moreImageView, @NonNull TextView selectedItemsText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.filterTitleTextView = filterTitleTextView;
    this.moreImageView = moreImageView;
    this.selectedItemsText = selectedItemsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attaching is left to addView below; passing
    // attachToParent as true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.cell_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the error: with both containerLayout and moreImageView missing, the
      // exception names containerLayout.
      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.filterTitleTextView;
      TextView filterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleTextView == null) {
        break missingId;
      }

      id = R.id.moreImageView;
      ImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.selectedItemsText;
      TextView selectedItemsText = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast comes after the lookups, so a wrong root type
      // with all children present throws a ClassCastException instead.
      return new CellFilterBinding((RelativeLayout) rootView, containerLayout, filterTitleTextView,
          moreImageView, selectedItemsText);
    }
    // Resolves the id of the first missing view into a name such as
    // "com.dorderix.cody:id/selectedItemsText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
