/*
 * Inflates or wraps the fragment_profile layout and exposes its list, swipe-refresh layout,
 * toolbar layout, a background view and a nested binding for an included action bar. The inflate
 * overloads always delegate to bind. bind checks the required views in a fixed order and throws a
 * NullPointerException naming the first one it does not find. The action bar view is turned into
 * its own CustomActionBarBinding during bind, so callers reach its children through that object.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomActionBarBinding customActionBar;

  @NonNull
  public final ListView profileListView;

  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  @NonNull
  public final RelativeLayout toolbarLayout;

  @NonNull
  public final View whiteBackground;

  private FragmentProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActionBarBinding customActionBar, @NonNull ListView profileListView,
      @NonNull MySwipeRefreshLayout swipeLayout, @NonNull RelativeLayout toolbarLayout,
      @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.customActionBar = customActionBar;
    this.profileListView = profileListView;
    this.swipeLayout = swipeLayout;
    this.toolbarLayout = toolbarLayout;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Inflation never attaches by itself; the manual addView below is used only when
    // attachToParent is true, which then requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the view that could not be
    // found.
    missingId: {
      id = R.id.customActionBar;
      // The included action bar is fetched as a plain View because it is wrapped into its own
      // binding in the next step, not kept raw.
      View customActionBar = ViewBindings.findChildViewById(rootView, id);
      if (customActionBar == null) {
        break missingId;
      }
      // The included view is converted before the remaining lookups run, so the customActionBar
      // field holds a CustomActionBarBinding rather than the View itself.
      CustomActionBarBinding binding_customActionBar = CustomActionBarBinding.bind(customActionBar);

      id = R.id.profileListView;
      ListView profileListView = ViewBindings.findChildViewById(rootView, id);
      if (profileListView == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      // whiteBackground is typed as a plain View, so any view class placed under that id satisfies
      // the lookup.
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentProfileBinding((RelativeLayout) rootView, binding_customActionBar,
          profileListView, swipeLayout, toolbarLayout, whiteBackground);
    }
    // Reached only through a break; id names the first missing view in lookup order, for example
    // swipeLayout when profileListView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
