/*
 * Wraps the stats layout, whose root must be a RelativeLayout, and exposes its list view and a
 * background view. bind looks up both by id and builds the binding only if both exist; otherwise
 * it throws a NullPointerException naming the first missing id.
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

public final class FragmentStatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView statsListView;

  @NonNull
  public final View whiteBackground;

  private FragmentStatsBinding(@NonNull RelativeLayout rootView, @NonNull ListView statsListView,
      @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.statsListView = statsListView;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so bind gets the layout's own root; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    missingId: {
      id = R.id.statsListView;
      ListView statsListView = ViewBindings.findChildViewById(rootView, id);
      if (statsListView == null) {
        break missingId;
      }

      // Same id name as the background view in the signup binding, so both resolve to one R.id
      // value.
      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      return new FragmentStatsBinding((RelativeLayout) rootView, statsListView, whiteBackground);
    }
    // If statsListView is missing, id is still R.id.statsListView and whiteBackground is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
