/*
 * Exposes the cell_series_categories_container layout as typed fields: a RecyclerView for the
 * category list, a see-all text view and a title, under a ConstraintLayout root. Both inflate
 * methods create the view tree and end in bind, which looks each child up in order and either
 * returns a complete binding or throws with the first missing id. Nothing here fills the
 * RecyclerView or handles clicks.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSeriesCategoriesContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by rv_series_categories; the binding leaves adapter and layout manager unset.
   */
  @NonNull
  public final RecyclerView rvSeriesCategories;

  /**
   * A plain TextView; any click handling must be added by the code that holds the binding.
   */
  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvTitle;

  private CellSeriesCategoriesContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSeriesCategories, @NonNull TextView tvSeeAll,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvSeriesCategories = rvSeriesCategories;
    this.tvSeeAll = tvSeeAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSeriesCategoriesContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSeriesCategoriesContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.cell_series_categories_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSeriesCategoriesContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups go in field order, so a missing RecyclerView is reported before either text view
      // is checked.
      id = R.id.rv_series_categories;
      RecyclerView rvSeriesCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvSeriesCategories == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // R.id.tv_title is also looked up by other bindings such as CellPlaylistsContainerBinding.
      // The search is confined to this rootView, so it returns only this cell's view.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new CellSeriesCategoriesContainerBinding((ConstraintLayout) rootView,
          rvSeriesCategories, tvSeeAll, tvTitle);
    }
    // Reached only through a break; id names the child that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
