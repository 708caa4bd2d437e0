/*
 * Binds the fragment_my_play_lists layout into typed fields. Alongside the ConstraintLayout root
 * it holds a RecyclerView, a NestedScrollView, two ImageButtons, two TextViews, a LinearLayout and
 * two RelativeLayouts. inflate builds the views and passes the root to bind. bind looks up each
 * child by id in the order written and calls the private constructor only after all are found. A
 * missing child raises a NullPointerException whose message names the first absent id.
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

public final class FragmentMyPlayListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragMyPlayListRecycle;

  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final NestedScrollView nestedScrollView2;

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

  private FragmentMyPlayListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragMyPlayListRecycle, @NonNull ImageButton gridImageButton,
      @NonNull LinearLayout modeLayout, @NonNull NestedScrollView nestedScrollView2,
      @NonNull ImageButton rowsImageButton, @NonNull TextView sortByTextView,
      @NonNull TextView sortTypeTextView, @NonNull RelativeLayout sortingLayout,
      @NonNull RelativeLayout sortingModeLayout) {
    this.rootView = rootView;
    this.fragMyPlayListRecycle = fragMyPlayListRecycle;
    this.gridImageButton = gridImageButton;
    this.modeLayout = modeLayout;
    this.nestedScrollView2 = nestedScrollView2;
    this.rowsImageButton = rowsImageButton;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
    this.sortingModeLayout = sortingModeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMyPlayListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no LayoutParams from a container until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPlayListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because an attaching inflate returns the parent, while
    // bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_my_play_lists, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPlayListsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every lookup below sets id before searching, so on a break the throw after the block names
    // the view that failed. A later view is never searched once an earlier one is missing.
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

      id = R.id.nestedScrollView2;
      // Typed as NestedScrollView. If the element with this id becomes another view class, this
      // assignment throws ClassCastException during bind.
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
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

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentMyPlayListsBinding((ConstraintLayout) rootView, fragMyPlayListRecycle,
          gridImageButton, modeLayout, nestedScrollView2, rowsImageButton, sortByTextView,
          sortTypeTextView, sortingLayout, sortingModeLayout);
    }
    // Converts the failing int id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
