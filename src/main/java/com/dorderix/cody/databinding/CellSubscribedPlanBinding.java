/*
 * Binds the cell_subscribed_plan layout. bind finds subscribedPlanImageView and
 * subscribedPlanTextView under the root RelativeLayout and returns a holder that never changes. If
 * either view is absent, it throws NullPointerException with that view's resource name. Both
 * inflate overloads lead into bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellSubscribedPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView subscribedPlanImageView;

  @NonNull
  public final TextView subscribedPlanTextView;

  /**
   * Private, so every instance has passed bind's null checks for both views.
   */
  private CellSubscribedPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView subscribedPlanImageView, @NonNull TextView subscribedPlanTextView) {
    this.rootView = rootView;
    this.subscribedPlanImageView = subscribedPlanImageView;
    this.subscribedPlanTextView = subscribedPlanTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSubscribedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSubscribedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. attachToRoot stays false so that bind receives
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.cell_subscribed_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSubscribedPlanBinding bind(@NonNull View rootView) {
    int id;
    // The image view is checked first, so if both views are missing the message names
    // subscribedPlanImageView.
    missingId: {
      id = R.id.subscribedPlanImageView;
      ImageView subscribedPlanImageView = ViewBindings.findChildViewById(rootView, id);
      if (subscribedPlanImageView == null) {
        break missingId;
      }

      id = R.id.subscribedPlanTextView;
      TextView subscribedPlanTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscribedPlanTextView == null) {
        break missingId;
      }

      return new CellSubscribedPlanBinding((RelativeLayout) rootView, subscribedPlanImageView,
          subscribedPlanTextView);
    }
    // Turns the ID left in id at the break into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
