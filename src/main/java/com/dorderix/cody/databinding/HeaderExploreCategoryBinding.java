/*
 * Wraps the header_explore_category layout: a RelativeLayout root with fifteen required children,
 * each held in a final field. inflate creates the tree with the parent used only for layout
 * params, attaches it manually when asked, and passes it to bind. bind finds each child by id in
 * field order. It either constructs the binding with all of them or throws naming the first
 * missing one, so every field of a returned instance is set.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderExploreCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as ImageView, so the view under categoryMenuSeperator must be an ImageView or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView categoryMenuSeperator;

  @NonNull
  public final RelativeLayout chooseCategoryLayout;

  @NonNull
  public final RelativeLayout chooseSectionLayout;

  @NonNull
  public final TextView chosenCategoryText;

  @NonNull
  public final TextView chosenSectionText;

  @NonNull
  public final TextView classesCountTextView;

  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final RelativeLayout headerContainerLayout;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final ImageButton rowsImageButton;

  /**
   * Typed as plain View, unlike categoryMenuSeperator, so any view class under this id is
   * accepted.
   */
  @NonNull
  public final View sectionMenuSeperator;

  @NonNull
  public final RelativeLayout sectionTitleLayout;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  /**
   * Private and called only from bind. Many of the sixteen arguments share a type, so their order
   * in bind must match this list exactly or references land in the wrong fields.
   */
  private HeaderExploreCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView categoryMenuSeperator, @NonNull RelativeLayout chooseCategoryLayout,
      @NonNull RelativeLayout chooseSectionLayout, @NonNull TextView chosenCategoryText,
      @NonNull TextView chosenSectionText, @NonNull TextView classesCountTextView,
      @NonNull ImageButton gridImageButton, @NonNull RelativeLayout headerContainerLayout,
      @NonNull LinearLayout modeLayout, @NonNull ImageButton rowsImageButton,
      @NonNull View sectionMenuSeperator, @NonNull RelativeLayout sectionTitleLayout,
      @NonNull TextView sortByTextView, @NonNull TextView sortTypeTextView,
      @NonNull RelativeLayout sortingLayout) {
    this.rootView = rootView;
    this.categoryMenuSeperator = categoryMenuSeperator;
    this.chooseCategoryLayout = chooseCategoryLayout;
    this.chooseSectionLayout = chooseSectionLayout;
    this.chosenCategoryText = chosenCategoryText;
    this.chosenSectionText = chosenSectionText;
    this.classesCountTextView = classesCountTextView;
    this.gridImageButton = gridImageButton;
    this.headerContainerLayout = headerContainerLayout;
    this.modeLayout = modeLayout;
    this.rowsImageButton = rowsImageButton;
    this.sectionMenuSeperator = sectionMenuSeperator;
    this.sectionTitleLayout = sectionTitleLayout;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderExploreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the inflated root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderExploreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind casts, rather
    // than the parent; the parent only provides layout params. With attachToParent true the parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.header_explore_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderExploreCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the throw below, and because id is assigned
    // before each search it still holds the id that was not found. With chosenCategoryText and
    // sortingLayout both missing, only chosenCategoryText is reported, since it is searched first.
    missingId: {
      id = R.id.categoryMenuSeperator;
      ImageView categoryMenuSeperator = ViewBindings.findChildViewById(rootView, id);
      if (categoryMenuSeperator == null) {
        break missingId;
      }

      id = R.id.chooseCategoryLayout;
      RelativeLayout chooseCategoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseCategoryLayout == null) {
        break missingId;
      }

      id = R.id.chooseSectionLayout;
      RelativeLayout chooseSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseSectionLayout == null) {
        break missingId;
      }

      id = R.id.chosenCategoryText;
      TextView chosenCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (chosenCategoryText == null) {
        break missingId;
      }

      id = R.id.chosenSectionText;
      TextView chosenSectionText = ViewBindings.findChildViewById(rootView, id);
      if (chosenSectionText == null) {
        break missingId;
      }

      id = R.id.classesCountTextView;
      TextView classesCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (classesCountTextView == null) {
        break missingId;
      }

      id = R.id.gridImageButton;
      ImageButton gridImageButton = ViewBindings.findChildViewById(rootView, id);
      if (gridImageButton == null) {
        break missingId;
      }

      id = R.id.headerContainerLayout;
      RelativeLayout headerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerLayout == null) {
        break missingId;
      }

      id = R.id.modeLayout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.rowsImageButton;
      ImageButton rowsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowsImageButton == null) {
        break missingId;
      }

      id = R.id.sectionMenuSeperator;
      // The generic lookup infers View here, so no narrower type check happens for this child.
      View sectionMenuSeperator = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuSeperator == null) {
        break missingId;
      }

      id = R.id.sectionTitleLayout;
      RelativeLayout sectionTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleLayout == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortTypeTextView;
      TextView sortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      // Only reached after all fifteen lookups succeed; the cast requires the bound root to be a
      // RelativeLayout.
      return new HeaderExploreCategoryBinding((RelativeLayout) rootView, categoryMenuSeperator,
          chooseCategoryLayout, chooseSectionLayout, chosenCategoryText, chosenSectionText,
          classesCountTextView, gridImageButton, headerContainerLayout, modeLayout, rowsImageButton,
          sectionMenuSeperator, sectionTitleLayout, sortByTextView, sortTypeTextView, sortingLayout);
    }
    // getResourceName returns package:type/entry, so the message ends with the entry name, for
    // example id/chosenCategoryText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
