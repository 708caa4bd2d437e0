/*
 * Binds the list_sort_filter layout: a RecyclerView, a results TextView, sort and filter Buttons,
 * two ImageButtons and an included empty-search layout. bind resolves these in order and wraps the
 * included view in its own EmptyClassesLayoutBinding. It throws NullPointerException naming the
 * first id it cannot find, and both inflate forms end in bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class ListSortFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View, so the included layout's children are reached through it,
   * for example emptySearchContent.getRoot() for the included root.
   */
  @NonNull
  public final EmptyClassesLayoutBinding emptySearchContent;

  @NonNull
  public final ImageButton gridButton;

  @NonNull
  public final ImageButton listButton;

  @NonNull
  public final Button listFilter;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView resultsText;

  @NonNull
  public final Button sortByButton;

  private ListSortFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyClassesLayoutBinding emptySearchContent, @NonNull ImageButton gridButton,
      @NonNull ImageButton listButton, @NonNull Button listFilter,
      @NonNull RecyclerView listView, @NonNull TextView resultsText,
      @NonNull Button sortByButton) {
    this.rootView = rootView;
    this.emptySearchContent = emptySearchContent;
    this.gridButton = gridButton;
    this.listButton = listButton;
    this.listFilter = listFilter;
    this.listView = listView;
    this.resultsText = resultsText;
    this.sortByButton = sortByButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_sort_filter, parent, false);
    // A parent is required when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSortFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource ids here are snake_case while the fields are camelCase, so searching for one
      // name does not find the other.
      id = R.id.empty_search_content;
      View emptySearchContent = ViewBindings.findChildViewById(rootView, id);
      if (emptySearchContent == null) {
        break missingId;
      }
      // Binding the included view can itself throw, naming a missing id inside that included
      // layout before any later id here is checked; the local name keeps it apart from the View
      // variable above.
      EmptyClassesLayoutBinding binding_emptySearchContent = EmptyClassesLayoutBinding.bind(emptySearchContent);

      id = R.id.grid_button;
      ImageButton gridButton = ViewBindings.findChildViewById(rootView, id);
      if (gridButton == null) {
        break missingId;
      }

      id = R.id.list_button;
      ImageButton listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.list_filter;
      Button listFilter = ViewBindings.findChildViewById(rootView, id);
      if (listFilter == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.results_text;
      TextView resultsText = ViewBindings.findChildViewById(rootView, id);
      if (resultsText == null) {
        break missingId;
      }

      id = R.id.sort_by_button;
      Button sortByButton = ViewBindings.findChildViewById(rootView, id);
      if (sortByButton == null) {
        break missingId;
      }

      // Reaching here means all seven lookups and the nested bind succeeded; the cast still
      // requires the root to be a ConstraintLayout.
      return new ListSortFilterBinding((ConstraintLayout) rootView, binding_emptySearchContent,
          gridButton, listButton, listFilter, listView, resultsText, sortByButton);
    }
    // If grid_button and sort_by_button were both absent, id would hold grid_button, because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
