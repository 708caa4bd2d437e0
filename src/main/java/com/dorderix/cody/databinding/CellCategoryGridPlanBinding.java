/*
 * Gives typed access to the ten child views of the cell_category_grid_plan layout, rooted at a
 * RelativeLayout. inflate builds the tree from the layout resource and delegates to bind, which
 * can also be called directly on a view inflated elsewhere. bind resolves the children in field
 * order and stops at the first one that is absent, throwing a NullPointerException that carries
 * that ID's resource name. Otherwise it returns a binding whose final public fields point into the
 * tree.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellCategoryGridPlanBinding implements ViewBinding {
  /**
   * The view returned by getRoot. Unlike the public fields it is not found by ID; it is only cast
   * from the view given to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout planFrameLayout;

  @NonNull
  public final RelativeLayout planInfoLayout;

  @NonNull
  public final TextView priceAfterSale;

  @NonNull
  public final TextView priceBeforeSale;

  @NonNull
  public final TextView purchasedTextView;

  @NonNull
  public final TextView savedTextView;

  @NonNull
  public final TextView seriesCategory;

  @NonNull
  public final TextView seriesCoach;

  @NonNull
  public final ImageView seriesImage;

  @NonNull
  public final TextView seriesTitle;

  private CellCategoryGridPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout planFrameLayout, @NonNull RelativeLayout planInfoLayout,
      @NonNull TextView priceAfterSale, @NonNull TextView priceBeforeSale,
      @NonNull TextView purchasedTextView, @NonNull TextView savedTextView,
      @NonNull TextView seriesCategory, @NonNull TextView seriesCoach,
      @NonNull ImageView seriesImage, @NonNull TextView seriesTitle) {
    this.rootView = rootView;
    this.planFrameLayout = planFrameLayout;
    this.planInfoLayout = planInfoLayout;
    this.priceAfterSale = priceAfterSale;
    this.priceBeforeSale = priceBeforeSale;
    this.purchasedTextView = purchasedTextView;
    this.savedTextView = savedTextView;
    this.seriesCategory = seriesCategory;
    this.seriesCoach = seriesCoach;
    this.seriesImage = seriesImage;
    this.seriesTitle = seriesTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryGridPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot create LayoutParams from the root's layout attributes,
    // so the root has none until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryGridPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent is used only to derive LayoutParams, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.cell_category_grid_plan, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent despite the
      // @Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryGridPlanBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup and otherwise
      // searches each child's subtree, so a view carrying the root's own ID is never returned.
      id = R.id.planFrameLayout;
      FrameLayout planFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (planFrameLayout == null) {
        break missingId;
      }

      id = R.id.planInfoLayout;
      RelativeLayout planInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (planInfoLayout == null) {
        break missingId;
      }

      id = R.id.priceAfterSale;
      // The generic result is cast to TextView on assignment, so a view of an unrelated type with
      // this ID raises ClassCastException rather than reaching the missing-ID path.
      TextView priceAfterSale = ViewBindings.findChildViewById(rootView, id);
      if (priceAfterSale == null) {
        break missingId;
      }

      id = R.id.priceBeforeSale;
      TextView priceBeforeSale = ViewBindings.findChildViewById(rootView, id);
      if (priceBeforeSale == null) {
        break missingId;
      }

      id = R.id.purchasedTextView;
      TextView purchasedTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchasedTextView == null) {
        break missingId;
      }

      id = R.id.savedTextView;
      TextView savedTextView = ViewBindings.findChildViewById(rootView, id);
      if (savedTextView == null) {
        break missingId;
      }

      id = R.id.series_category;
      TextView seriesCategory = ViewBindings.findChildViewById(rootView, id);
      if (seriesCategory == null) {
        break missingId;
      }

      id = R.id.series_coach;
      TextView seriesCoach = ViewBindings.findChildViewById(rootView, id);
      if (seriesCoach == null) {
        break missingId;
      }

      id = R.id.series_image;
      ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
      if (seriesImage == null) {
        break missingId;
      }

      id = R.id.series_title;
      TextView seriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast fails with ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new CellCategoryGridPlanBinding((RelativeLayout) rootView, planFrameLayout,
          planInfoLayout, priceAfterSale, priceBeforeSale, purchasedTextView, savedTextView,
          seriesCategory, seriesCoach, seriesImage, seriesTitle);
    }
    // id still holds the failed lookup's ID. For example, if priceBeforeSale is the first absent
    // view, the message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
