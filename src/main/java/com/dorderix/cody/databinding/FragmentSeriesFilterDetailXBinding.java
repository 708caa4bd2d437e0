/*
 * Inflates or wraps the series filter detail layout and holds typed references to its apply
 * button, filter frame, list, swipe-refresh container, no-data button and a nested binding for the
 * toolbar. Both inflate overloads end in bind, which looks up each view by id in a fixed order and
 * calls the private constructor only when all six were found, so every public field is non-null.
 * The root must be a ConstraintLayout for the cast in bind to succeed. The first missing id is
 * named in a NullPointerException.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentSeriesFilterDetailXBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot with its ConstraintLayout type so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyFilterButton;

  @NonNull
  public final FrameLayout filterFrameLayout;

  @NonNull
  public final RecyclerView fragSeriesFilterDetailRv;

  @NonNull
  public final SwipeRefreshLayout fragSeriesFilterDetailSwp;

  @NonNull
  public final Button noDataButton;

  /**
   * Nested binding over the view found at the toolbar id; its inner views are reached through it,
   * not as fields here.
   */
  @NonNull
  public final FilterViewToolbarBinding toolbar;

  private FragmentSeriesFilterDetailXBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyFilterButton, @NonNull FrameLayout filterFrameLayout,
      @NonNull RecyclerView fragSeriesFilterDetailRv,
      @NonNull SwipeRefreshLayout fragSeriesFilterDetailSwp, @NonNull Button noDataButton,
      @NonNull FilterViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.applyFilterButton = applyFilterButton;
    this.filterFrameLayout = filterFrameLayout;
    this.fragSeriesFilterDetailRv = fragSeriesFilterDetailRv;
    this.fragSeriesFilterDetailSwp = fragSeriesFilterDetailSwp;
    this.noDataButton = noDataButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesFilterDetailXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesFilterDetailXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and attaching is always false, so inflate returns the
    // layout's own root, which bind expects; attaching is then done by addView, and attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_series_filter_detail_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesFilterDetailXBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    missingId: {
      id = R.id.applyFilterButton;
      Button applyFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (applyFilterButton == null) {
        break missingId;
      }

      id = R.id.filterFrameLayout;
      FrameLayout filterFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterFrameLayout == null) {
        break missingId;
      }

      id = R.id.fragSeriesFilterDetail_rv;
      RecyclerView fragSeriesFilterDetailRv = ViewBindings.findChildViewById(rootView, id);
      if (fragSeriesFilterDetailRv == null) {
        break missingId;
      }

      id = R.id.fragSeriesFilterDetail_swp;
      SwipeRefreshLayout fragSeriesFilterDetailSwp = ViewBindings.findChildViewById(rootView, id);
      if (fragSeriesFilterDetailSwp == null) {
        break missingId;
      }

      id = R.id.noDataButton;
      Button noDataButton = ViewBindings.findChildViewById(rootView, id);
      if (noDataButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View, checked for null, and then handed to
      // FilterViewToolbarBinding.bind to build the nested binding.
      FilterViewToolbarBinding binding_toolbar = FilterViewToolbarBinding.bind(toolbar);

      return new FragmentSeriesFilterDetailXBinding((ConstraintLayout) rootView, applyFilterButton,
          filterFrameLayout, fragSeriesFilterDetailRv, fragSeriesFilterDetailSwp, noDataButton,
          binding_toolbar);
    }
    // id still holds the last id tried, so the message names the first absent view in check order:
    // if only the list is missing, the name for R.id.fragSeriesFilterDetail_rv is reported and
    // later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
