/*
 * Binds the explore-search layout to thirteen typed, final fields plus its ConstraintLayout root.
 * Callers inflate R.layout.fragment_explore_search or call bind on a root they hold; bind checks
 * each id in a fixed order and throws a NullPointerException naming the first one it cannot find.
 * Several ids use underscores in the layout, and the matching fields use camel case instead, so
 * exploreSearchFrag_rv becomes exploreSearchFragRv. Fields are final, and getRoot returns the root
 * cast to ConstraintLayout.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances exist only after bind has confirmed all thirteen views, so callers need no null checks
 * on the fields.
 */
public final class FragmentExploreSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Despite its name this is typed as a FrameLayout, so callers get ViewGroup methods on it, not
   * TextView ones such as setText.
   */
  @NonNull
  public final FrameLayout cancelTextView;

  /**
   * A ConstraintLayout nested under the root, separate from both the root and topBar, which is
   * also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Bound from the id exploreSearchFrag_progress, renamed to camel case for the field.
   */
  @NonNull
  public final ProgressBar exploreSearchFragProgress;

  /**
   * Bound from the id exploreSearchFrag_rv; its layout manager and adapter are set by callers, not
   * here.
   */
  @NonNull
  public final RecyclerView exploreSearchFragRv;

  @NonNull
  public final TextView noResults;

  @NonNull
  public final View searchSeparator;

  @NonNull
  public final TabLayout searchTabs;

  @NonNull
  public final EditText searchTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Bound from the id named simply view, and typed as plain View.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View whiteBackground;

  private FragmentExploreSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull FrameLayout cancelTextView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ProgressBar exploreSearchFragProgress,
      @NonNull RecyclerView exploreSearchFragRv, @NonNull TextView noResults,
      @NonNull View searchSeparator, @NonNull TabLayout searchTabs,
      @NonNull EditText searchTextView, @NonNull TextView titleTextView,
      @NonNull ConstraintLayout topBar, @NonNull View view, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelTextView = cancelTextView;
    this.constraintLayout = constraintLayout;
    this.exploreSearchFragProgress = exploreSearchFragProgress;
    this.exploreSearchFragRv = exploreSearchFragRv;
    this.noResults = noResults;
    this.searchSeparator = searchSeparator;
    this.searchTabs = searchTabs;
    this.searchTextView = searchTextView;
    this.titleTextView = titleTextView;
    this.topBar = topBar;
    this.view = view;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the layout params during inflation; when attachToParent is true, addView
    // runs on parent directly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_explore_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves the failing id behind; for
    // example, if the first six lookups succeed but searchSeparator is absent, id holds
    // R.id.searchSeparator.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelTextView;
      FrameLayout cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The id is spelled with an underscore; only the field name differs.
      id = R.id.exploreSearchFrag_progress;
      ProgressBar exploreSearchFragProgress = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchFragProgress == null) {
        break missingId;
      }

      id = R.id.exploreSearchFrag_rv;
      RecyclerView exploreSearchFragRv = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchFragRv == null) {
        break missingId;
      }

      id = R.id.noResults;
      TextView noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.searchSeparator;
      View searchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (searchSeparator == null) {
        break missingId;
      }

      id = R.id.search_tabs;
      TabLayout searchTabs = ViewBindings.findChildViewById(rootView, id);
      if (searchTabs == null) {
        break missingId;
      }

      id = R.id.searchTextView;
      EditText searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must itself be a ConstraintLayout for
      // the cast, or a ClassCastException is thrown.
      return new FragmentExploreSearchBinding((ConstraintLayout) rootView, backButton,
          cancelTextView, constraintLayout, exploreSearchFragProgress, exploreSearchFragRv,
          noResults, searchSeparator, searchTabs, searchTextView, titleTextView, topBar, view,
          whiteBackground);
    }
    // Resolves the failing id to its resource name so the exception message identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
