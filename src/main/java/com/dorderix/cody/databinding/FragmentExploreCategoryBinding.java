/*
 * Binds the explore-category layout to six typed, final fields plus its RelativeLayout root.
 * Callers inflate R.layout.fragment_explore_category or call bind on an existing root; bind finds
 * each child by id in a fixed order and throws a NullPointerException naming the first id that is
 * absent.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.customviews.HeaderGridView;
import com.dorderix.cody.view.lib.MySwipeRefreshLayout;

/**
 * Built only through bind, so every public field is a view found under the root passed to it.
 */
public final class FragmentExploreCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  /**
   * Held as the app's own HeaderGridView type, so the view with this id must be that class or a
   * subclass.
   */
  @NonNull
  public final HeaderGridView coachesGridView;

  @NonNull
  public final ListView explorePlansListView;

  /**
   * Held as the app's MySwipeRefreshLayout type rather than a library class.
   */
  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final View whiteBackground;

  private FragmentExploreCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backImageButton, @NonNull HeaderGridView coachesGridView,
      @NonNull ListView explorePlansListView, @NonNull MySwipeRefreshLayout swipeLayout,
      @NonNull RelativeLayout topBar, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.coachesGridView = coachesGridView;
    this.explorePlansListView = explorePlansListView;
    this.swipeLayout = swipeLayout;
    this.topBar = topBar;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching, when asked for, is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here and skips construction; for example, a missing coachesGridView
    // leaves id set to R.id.coachesGridView for the error message.
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.coachesGridView;
      HeaderGridView coachesGridView = ViewBindings.findChildViewById(rootView, id);
      if (coachesGridView == null) {
        break missingId;
      }

      id = R.id.explorePlansListView;
      ListView explorePlansListView = ViewBindings.findChildViewById(rootView, id);
      if (explorePlansListView == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a RelativeLayout, or a ClassCastException is
      // thrown.
      return new FragmentExploreCategoryBinding((RelativeLayout) rootView, backImageButton,
          coachesGridView, explorePlansListView, swipeLayout, topBar, whiteBackground);
    }
    // Converts the last tried id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
