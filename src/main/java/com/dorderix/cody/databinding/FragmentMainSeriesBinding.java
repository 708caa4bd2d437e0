/*
 * Binds the fragment_main_series layout into typed fields. The root is a ConstraintLayout holding
 * a filter Button, a SwipeRefreshLayout, a RecyclerView and two further views that are exposed as
 * their own binding objects rather than as bare views. bind looks up each id in the order written
 * and wraps those two views with EmptyClassesLayoutBinding.bind and CustomTopIconsBinding.bind.
 * Only then does it build the instance. The first id that cannot be found ends binding with a
 * NullPointerException naming it.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentMainSeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the view with id empty_classes_view, not the view itself. Reach
   * its children through this object's own fields.
   */
  @NonNull
  public final EmptyClassesLayoutBinding emptyClassesView;

  @NonNull
  public final Button fragCategoryPlansFilterButton;

  @NonNull
  public final SwipeRefreshLayout fragCategoryPlansXSwp;

  @NonNull
  public final RecyclerView fragCategroyPlansRv;

  /**
   * Like emptyClassesView, this holds a CustomTopIconsBinding wrapping the view with id toolbar,
   * so it is not itself a View.
   */
  @NonNull
  public final CustomTopIconsBinding toolbar;

  private FragmentMainSeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyClassesLayoutBinding emptyClassesView,
      @NonNull Button fragCategoryPlansFilterButton,
      @NonNull SwipeRefreshLayout fragCategoryPlansXSwp,
      @NonNull RecyclerView fragCategroyPlansRv, @NonNull CustomTopIconsBinding toolbar) {
    this.rootView = rootView;
    this.emptyClassesView = emptyClassesView;
    this.fragCategoryPlansFilterButton = fragCategoryPlansFilterButton;
    this.fragCategoryPlansXSwp = fragCategoryPlansXSwp;
    this.fragCategroyPlansRv = fragCategroyPlansRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainSeriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.empty_classes_view;
      // Found as a plain View and only typed by the nested bind call below, so the element with
      // this id may be any view class.
      View emptyClassesView = ViewBindings.findChildViewById(rootView, id);
      if (emptyClassesView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws stops binding
      // before fragCategoryPlansFilterButton is searched.
      EmptyClassesLayoutBinding binding_emptyClassesView = EmptyClassesLayoutBinding.bind(emptyClassesView);

      id = R.id.fragCategoryPlansFilterButton;
      Button fragCategoryPlansFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (fragCategoryPlansFilterButton == null) {
        break missingId;
      }

      id = R.id.fragCategoryPlans_x_swp;
      SwipeRefreshLayout fragCategoryPlansXSwp = ViewBindings.findChildViewById(rootView, id);
      if (fragCategoryPlansXSwp == null) {
        break missingId;
      }

      // The id fragCategroyPlans_rv becomes the field fragCategroyPlansRv. Keep this exact
      // spelling when searching the layout or renaming.
      id = R.id.fragCategroyPlans_rv;
      RecyclerView fragCategroyPlansRv = ViewBindings.findChildViewById(rootView, id);
      if (fragCategroyPlansRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomTopIconsBinding binding_toolbar = CustomTopIconsBinding.bind(toolbar);

      // Passes the nested bindings, not the raw views, so the emptyClassesView and toolbar fields
      // hold binding objects.
      return new FragmentMainSeriesBinding((ConstraintLayout) rootView, binding_emptyClassesView,
          fragCategoryPlansFilterButton, fragCategoryPlansXSwp, fragCategroyPlansRv,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
