/*
 * Wraps the styles filter sub-category layout: an apply button and two RecyclerViews under the ids
 * ending in _rv_children and _rv_main. Both inflate overloads end in bind, which finds the three
 * views in turn and builds the binding only when all exist, with a ConstraintLayout root. The
 * first missing id is named in a NullPointerException.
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

public final class FragmentStylesFilterSubCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  /**
   * Field names are the camel-cased ids, so fragClassesStylesCategory_rv_children becomes
   * fragClassesStylesCategoryRvChildren; the two lists share a type, so they are told apart only
   * by id.
   */
  @NonNull
  public final RecyclerView fragClassesStylesCategoryRvChildren;

  @NonNull
  public final RecyclerView fragClassesStylesCategoryRvMain;

  /**
   * Both list parameters are RecyclerView, so swapping them in a call would still compile; bind
   * passes children before main.
   */
  private FragmentStylesFilterSubCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button applyButton,
      @NonNull RecyclerView fragClassesStylesCategoryRvChildren,
      @NonNull RecyclerView fragClassesStylesCategoryRvMain) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.fragClassesStylesCategoryRvChildren = fragClassesStylesCategoryRvChildren;
    this.fragClassesStylesCategoryRvMain = fragClassesStylesCategoryRvMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStylesFilterSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStylesFilterSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so inflate returns the layout's root for bind; attachToParent true
    // then adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_styles_filter_sub_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStylesFilterSubCategoriesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    missingId: {
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // Checked before the main list, so if both are missing the error names the children id.
      id = R.id.fragClassesStylesCategory_rv_children;
      RecyclerView fragClassesStylesCategoryRvChildren = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesStylesCategoryRvChildren == null) {
        break missingId;
      }

      id = R.id.fragClassesStylesCategory_rv_main;
      RecyclerView fragClassesStylesCategoryRvMain = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesStylesCategoryRvMain == null) {
        break missingId;
      }

      return new FragmentStylesFilterSubCategoriesBinding((ConstraintLayout) rootView, applyButton,
          fragClassesStylesCategoryRvChildren, fragClassesStylesCategoryRvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
