/*
 * Gives typed, non-null references to the views of the fragment_my_practice layout, so callers
 * need no repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods or hand an already inflated root to bind. Both paths end in bind, which resolves every
 * required id and is the only caller of the private constructor. The object keeps fixed references
 * to one view tree and never looks them up again, so a freshly inflated tree needs a new binding.
 * An absent id stops binding at once with a NullPointerException that names the resource.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dorderix.cody.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMyPracticeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ViewPager fragMyPlansViewPager;

  @NonNull
  public final TabLayout myPracticeTabLayout;

  @NonNull
  public final TextView myPracticeTextView;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  /**
   * Holds the nested binding made from the view with id toolbar, not that view itself; its inner
   * views are reached through this object.
   */
  @NonNull
  public final CustomTopIconsBinding toolbar;

  @NonNull
  public final LinearLayout topHeaderLayout;

  @NonNull
  public final TextView yourPlansTextView;

  private FragmentMyPracticeBinding(@NonNull LinearLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ViewPager fragMyPlansViewPager, @NonNull TabLayout myPracticeTabLayout,
      @NonNull TextView myPracticeTextView, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull CustomTopIconsBinding toolbar, @NonNull LinearLayout topHeaderLayout,
      @NonNull TextView yourPlansTextView) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.fragMyPlansViewPager = fragMyPlansViewPager;
    this.myPracticeTabLayout = myPracticeTabLayout;
    this.myPracticeTextView = myPracticeTextView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.topHeaderLayout = topHeaderLayout;
    this.yourPlansTextView = yourPlansTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for it. Attaching is
    // left false here and done below, so root is always the layout's own top view, never the
    // parent.
    View root = inflater.inflate(R.layout.fragment_my_practice, parent, false);
    // Only the flag is checked, so attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPracticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this fixed order, and the first null result breaks out of the block and skips
    // every later id, so the variable id still holds the one that failed. Example: if swipeLayout
    // were absent, the four earlier lookups succeed, id becomes R.id.swipeLayout, the lookup
    // returns null, and control jumps past the return to the error step.
    missingId: {
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fragMyPlansViewPager;
      ViewPager fragMyPlansViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragMyPlansViewPager == null) {
        break missingId;
      }

      id = R.id.my_practice_tab_layout;
      TabLayout myPracticeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPracticeTabLayout == null) {
        break missingId;
      }

      id = R.id.myPracticeTextView;
      TextView myPracticeTextView = ViewBindings.findChildViewById(rootView, id);
      if (myPracticeTextView == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View and passed to CustomTopIconsBinding.bind; the constructor receives
      // that binding rather than this view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomTopIconsBinding binding_toolbar = CustomTopIconsBinding.bind(toolbar);

      id = R.id.topHeaderLayout;
      LinearLayout topHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderLayout == null) {
        break missingId;
      }

      id = R.id.yourPlansTextView;
      TextView yourPlansTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourPlansTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every id has been found.
      return new FragmentMyPracticeBinding((LinearLayout) rootView, collapsingToolbar,
          fragMyPlansViewPager, myPracticeTabLayout, myPracticeTextView, swipeLayout,
          binding_toolbar, topHeaderLayout, yourPlansTextView);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message shows
    // which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
