/*
 * Gives typed access to the filter screen: the apply button, the filter list and a nested binding
 * for the included toolbar. bind resolves the button and the list by id, then finds the include's
 * root and wraps it with FilterViewToolbarBinding.bind. It throws on the first missing id. Both
 * inflate overloads end in bind after an optional manual addView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * The filter screen: its toolbar include, the list of filters and the apply button.
 */
public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyFilterButton;

  @NonNull
  public final RecyclerView fragSeriesFilterRv;

  @NonNull
  public final FilterViewToolbarBinding toolbar;

  private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyFilterButton, @NonNull RecyclerView fragSeriesFilterRv,
      @NonNull FilterViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.applyFilterButton = applyFilterButton;
    this.fragSeriesFilterRv = fragSeriesFilterRv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.applyFilterButton;
      Button applyFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (applyFilterButton == null) {
        break missingId;
      }

      id = R.id.fragSeriesFilter_rv;
      RecyclerView fragSeriesFilterRv = ViewBindings.findChildViewById(rootView, id);
      if (fragSeriesFilterRv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include's root is fetched as a plain View so that it can be handed to the toolbar
      // binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the include's root is checked in this method; the views inside it are left to
      // FilterViewToolbarBinding.bind.
      FilterViewToolbarBinding binding_toolbar = FilterViewToolbarBinding.bind(toolbar);

      return new FragmentFilterBinding((ConstraintLayout) rootView, applyFilterButton,
          fragSeriesFilterRv, binding_toolbar);
    }
    // Reached only by a break, with id set to the first of the three lookups that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
