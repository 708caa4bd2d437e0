/*
 * Binds the cell_stats layout. inflate builds the view tree, and bind finds statsContainer,
 * titleTextView and valueTextView under the root LinearLayout. It returns a holder that never
 * changes, or throws NullPointerException naming the first ID that is missing.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  /**
   * Private, so instances come only from bind after all three lookups have returned non-null
   * views.
   */
  private CellStatsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout statsContainer,
      @NonNull TextView titleTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.statsContainer = statsContainer;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout parameters for the root. The root is attached
    // to it only through the addView below.
    View root = inflater.inflate(R.layout.cell_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on break it holds the ID of the view just found
    // missing. The order is statsContainer, titleTextView, valueTextView, so if both text views
    // are absent the message names titleTextView.
    missingId: {
      id = R.id.statsContainer;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new CellStatsBinding((LinearLayout) rootView, statsContainer, titleTextView,
          valueTextView);
    }
    // getResourceName turns the int ID left in id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
