/*
 * Inflates or wraps the fragment_series layout and holds typed references to its RecyclerView, the
 * grid and rows buttons, two sort text views, the enclosing layouts and a nested scroll view. Both
 * inflate overloads hand the inflated root to bind. bind looks the nine views up under a
 * ConstraintLayout root in a fixed order and throws a NullPointerException naming the first one it
 * cannot find. Because the fields are public and final, callers work on the views directly, and
 * the references never change after construction.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragSeriesRecycle;

  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final NestedScrollView nestedScrollView4;

  @NonNull
  public final ImageButton rowsImageButton;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  @NonNull
  public final RelativeLayout sortingModeLayout;

  private FragmentSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragSeriesRecycle, @NonNull ImageButton gridImageButton,
      @NonNull LinearLayout modeLayout, @NonNull NestedScrollView nestedScrollView4,
      @NonNull ImageButton rowsImageButton, @NonNull TextView sortByTextView,
      @NonNull TextView sortTypeTextView, @NonNull RelativeLayout sortingLayout,
      @NonNull RelativeLayout sortingModeLayout) {
    this.rootView = rootView;
    this.fragSeriesRecycle = fragSeriesRecycle;
    this.gridImageButton = gridImageButton;
    this.modeLayout = modeLayout;
    this.nestedScrollView4 = nestedScrollView4;
    this.rowsImageButton = rowsImageButton;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
    this.sortingModeLayout = sortingModeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and its layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only supplies layout params, and the root is
    // attached below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the first view, in this
    // order, that was not found.
    missingId: {
      id = R.id.fragSeriesRecycle;
      RecyclerView fragSeriesRecycle = ViewBindings.findChildViewById(rootView, id);
      if (fragSeriesRecycle == null) {
        break missingId;
      }

      id = R.id.gridImageButton;
      ImageButton gridImageButton = ViewBindings.findChildViewById(rootView, id);
      if (gridImageButton == null) {
        break missingId;
      }

      id = R.id.modeLayout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView4;
      // The field keeps the same name as its resource id, nestedScrollView4.
      NestedScrollView nestedScrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView4 == null) {
        break missingId;
      }

      id = R.id.rowsImageButton;
      ImageButton rowsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowsImageButton == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortTypeTextView;
      TextView sortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      id = R.id.sortingModeLayout;
      RelativeLayout sortingModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingModeLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another class fails here
      // with ClassCastException.
      return new FragmentSeriesBinding((ConstraintLayout) rootView, fragSeriesRecycle,
          gridImageButton, modeLayout, nestedScrollView4, rowsImageButton, sortByTextView,
          sortTypeTextView, sortingLayout, sortingModeLayout);
    }
    // Reached only through a break. Example: if gridImageButton and modeLayout are found but
    // nestedScrollView4 is not, the message names nestedScrollView4's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
