/*
 * Binds the fragment_classes3 layout. It exposes a RecyclerView, a NestedScrollView, grid and rows
 * ImageButtons, a mode LinearLayout, two sort TextViews and two sorting RelativeLayouts as final
 * fields. inflate builds the tree and hands its root to bind. bind finds the nine required
 * children in a fixed order, casts the root to ConstraintLayout and returns an immutable holder.
 * If a child is missing, bind stops there and throws naming it.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentClasses3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragMyPlayListRecycle;

  /**
   * gridImageButton and rowsImageButton are separate fields; the binding keeps no state about
   * which one is active.
   */
  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final NestedScrollView nestedScrollView3;

  @NonNull
  public final ImageButton rowsImageButton;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  @NonNull
  public final RelativeLayout sortingModeLayout;

  /**
   * Private, and every field is final and set once here, so a binding reflects the views found at
   * bind time; a re-inflated layout needs a new binding.
   */
  private FragmentClasses3Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragMyPlayListRecycle, @NonNull ImageButton gridImageButton,
      @NonNull LinearLayout modeLayout, @NonNull NestedScrollView nestedScrollView3,
      @NonNull ImageButton rowsImageButton, @NonNull TextView sortByTextView,
      @NonNull TextView sortTypeTextView, @NonNull RelativeLayout sortingLayout,
      @NonNull RelativeLayout sortingModeLayout) {
    this.rootView = rootView;
    this.fragMyPlayListRecycle = fragMyPlayListRecycle;
    this.gridImageButton = gridImageButton;
    this.modeLayout = modeLayout;
    this.nestedScrollView3 = nestedScrollView3;
    this.rowsImageButton = rowsImageButton;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
    this.sortingModeLayout = sortingModeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClasses3Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClasses3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_classes3, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClasses3Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Only the first missing view is reported. With sortByTextView and sortingLayout both absent,
    // id holds sortByTextView when the block is left.
    missingId: {
      id = R.id.fragMyPlayListRecycle;
      RecyclerView fragMyPlayListRecycle = ViewBindings.findChildViewById(rootView, id);
      if (fragMyPlayListRecycle == null) {
        break missingId;
      }

      id = R.id.gridImageButton;
      ImageButton gridImageButton = ViewBindings.findChildViewById(rootView, id);
      if (gridImageButton == null) {
        break missingId;
      }

      id = R.id.modeLayout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView3;
      // The generic lookup casts to the declared type, so a different view class under this id
      // throws ClassCastException at this assignment.
      NestedScrollView nestedScrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView3 == null) {
        break missingId;
      }

      id = R.id.rowsImageButton;
      ImageButton rowsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowsImageButton == null) {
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

      id = R.id.sortingModeLayout;
      RelativeLayout sortingModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingModeLayout == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentClasses3Binding((ConstraintLayout) rootView, fragMyPlayListRecycle,
          gridImageButton, modeLayout, nestedScrollView3, rowsImageButton, sortByTextView,
          sortTypeTextView, sortingLayout, sortingModeLayout);
    }
    // Converts the numeric id to its package:type/entry name, so the thrown NullPointerException
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
