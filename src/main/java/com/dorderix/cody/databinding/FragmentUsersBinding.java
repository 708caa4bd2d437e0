/*
 * Binds the fragment_users layout, which has a RelativeLayout root holding a MySwipeRefreshLayout,
 * a RelativeLayout toolbar and a ListView, each exposed as a final public field. inflate produces
 * the view tree and hands it to bind. bind resolves the three ids in order and then either
 * constructs the binding or throws a NullPointerException naming the first absent id.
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

public final class FragmentUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  /**
   * A plain RelativeLayout found by id. The toolbar ids in FragmentWebViewBinding and
   * FreeTrialFragmentBinding are instead wrapped in a SimpleToolbarBinding.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final ListView usersListView;

  private FragmentUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull MySwipeRefreshLayout swipeLayout, @NonNull RelativeLayout toolbar,
      @NonNull ListView usersListView) {
    this.rootView = rootView;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.usersListView = usersListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view comes back unattached and without layout
   * params derived from a parent.
   */
  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsersBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.swipeLayout;
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usersListView;
      ListView usersListView = ViewBindings.findChildViewById(rootView, id);
      if (usersListView == null) {
        break missingId;
      }

      // rootView is cast only at this point, so a root that is not a RelativeLayout passes all
      // three lookups and then throws ClassCastException.
      return new FragmentUsersBinding((RelativeLayout) rootView, swipeLayout, toolbar,
          usersListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
