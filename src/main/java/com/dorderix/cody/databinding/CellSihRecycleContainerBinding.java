/*
 * Binds the cell_sih_recycle_container layout to typed fields. inflate turns the layout resource
 * into a view tree, and bind looks up nine child views by ID and keeps them, with the root
 * ConstraintLayout, in public final fields. Both inflate overloads end in bind, so an instance
 * either holds non-null references to all nine views or is never built, and an exception names the
 * first ID that was not found. Instances hold no other state and never change after construction.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSihRecycleContainerBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the supplied view to
   * ConstraintLayout, so a layout with any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imArrow;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvBrowseClasses;

  @NonNull
  public final TextView tvBrowseSeries;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvJumpBackinSeeAll;

  @NonNull
  public final TextView tvPopularClassesSeeAll;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private CellSihRecycleContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Group group, @NonNull ImageView imArrow,
      @NonNull RecyclerView rvItems, @NonNull TextView tvBrowseClasses,
      @NonNull TextView tvBrowseSeries, @NonNull TextView tvCategoryTitle,
      @NonNull TextView tvJumpBackinSeeAll, @NonNull TextView tvPopularClassesSeeAll) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.group = group;
    this.imArrow = imArrow;
    this.rvItems = rvItems;
    this.tvBrowseClasses = tvBrowseClasses;
    this.tvBrowseSeries = tvBrowseSeries;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvJumpBackinSeeAll = tvJumpBackinSeeAll;
    this.tvPopularClassesSeeAll = tvPopularClassesSeeAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CellSihRecycleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSihRecycleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so it only supplies layout parameters for the
    // root. Attaching is left to the explicit addView below, so bind always receives the layout's
    // own root view rather than the parent.
    View root = inflater.inflate(R.layout.cell_sih_recycle_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSihRecycleContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out at the first null leaves
    // id naming that view. Lookups run in the order listed, so when several views are missing only
    // the first one is reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.im_arrow;
      ImageView imArrow = ViewBindings.findChildViewById(rootView, id);
      if (imArrow == null) {
        break missingId;
      }

      id = R.id.rv_items;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tv_browse_classes;
      TextView tvBrowseClasses = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseClasses == null) {
        break missingId;
      }

      id = R.id.tv_browse_series;
      TextView tvBrowseSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseSeries == null) {
        break missingId;
      }

      id = R.id.tv_category_title;
      TextView tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_jump_backin_see_all;
      TextView tvJumpBackinSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvJumpBackinSeeAll == null) {
        break missingId;
      }

      id = R.id.tv_popular_classes_see_all;
      TextView tvPopularClassesSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularClassesSeeAll == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new CellSihRecycleContainerBinding((ConstraintLayout) rootView, barrier, group,
          imArrow, rvItems, tvBrowseClasses, tvBrowseSeries, tvCategoryTitle, tvJumpBackinSeeAll,
          tvPopularClassesSeeAll);
    }
    // Turns the numeric ID into its resource name for the message, a name of the form
    // package:id/rv_items if rv_items was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
