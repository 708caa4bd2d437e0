/*
 * Inflates or wraps the fragment_series_entries_overview layout and holds typed references to its
 * entries list, title layout and text, swipe-refresh layout, toolbar and a background view. The
 * inflate overloads always delegate to bind. bind resolves the six views in a fixed order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

public final class FragmentSeriesEntriesOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView planEntriesListView;

  @NonNull
  public final RelativeLayout planTitleLayout;

  @NonNull
  public final TextView planTitleTextView;

  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final View whiteBackground;

  private FragmentSeriesEntriesOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView planEntriesListView, @NonNull RelativeLayout planTitleLayout,
      @NonNull TextView planTitleTextView, @NonNull MySwipeRefreshLayout swipeLayout,
      @NonNull RelativeLayout toolbar, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.planEntriesListView = planEntriesListView;
    this.planTitleLayout = planTitleLayout;
    this.planTitleTextView = planTitleTextView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesEntriesOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeriesEntriesOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the addView below attaches only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_series_entries_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesEntriesOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the missing view and later
    // views are not searched.
    missingId: {
      id = R.id.planEntriesListView;
      ListView planEntriesListView = ViewBindings.findChildViewById(rootView, id);
      if (planEntriesListView == null) {
        break missingId;
      }

      id = R.id.planTitleLayout;
      RelativeLayout planTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (planTitleLayout == null) {
        break missingId;
      }

      id = R.id.planTitleTextView;
      TextView planTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTextView == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      // The custom swipe layout type is inferred from the variable, so a different view class
      // under this id fails with ClassCastException here.
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentSeriesEntriesOverviewBinding((RelativeLayout) rootView, planEntriesListView,
          planTitleLayout, planTitleTextView, swipeLayout, toolbar, whiteBackground);
    }
    // Example: if planEntriesListView and planTitleLayout are found but planTitleTextView is not,
    // id still holds R.id.planTitleTextView and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
