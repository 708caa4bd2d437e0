/*
 * Binds the header_profile_pending_request layout, whose ConstraintLayout root holds two image
 * views and a text view. bind resolves the three children in order, stops at the first absent id
 * with a NullPointerException naming it, and hands them to the constructor for its final fields.
 * Both inflate forms go through bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderProfilePendingRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView acceptFollow;

  /**
   * Same object as the root: bind casts the root rather than looking it up, so this field and
   * getRoot() always return one instance.
   */
  @NonNull
  public final ConstraintLayout pendingRequestContainer;

  @NonNull
  public final ImageView rejectFollow;

  @NonNull
  public final TextView requestFollowTextView;

  private HeaderProfilePendingRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView acceptFollow, @NonNull ConstraintLayout pendingRequestContainer,
      @NonNull ImageView rejectFollow, @NonNull TextView requestFollowTextView) {
    this.rootView = rootView;
    this.acceptFollow = acceptFollow;
    this.pendingRequestContainer = pendingRequestContainer;
    this.rejectFollow = rejectFollow;
    this.requestFollowTextView = requestFollowTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderProfilePendingRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderProfilePendingRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_profile_pending_request, parent, false);
    // A parent is required when attaching, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderProfilePendingRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.acceptFollow;
      ImageView acceptFollow = ViewBindings.findChildViewById(rootView, id);
      if (acceptFollow == null) {
        break missingId;
      }

      // No lookup or null check is needed for the container, since findChildViewById only searches
      // below the root and the root itself is never null here; the cast throws ClassCastException
      // if the root is another type.
      ConstraintLayout pendingRequestContainer = (ConstraintLayout) rootView;

      id = R.id.rejectFollow;
      ImageView rejectFollow = ViewBindings.findChildViewById(rootView, id);
      if (rejectFollow == null) {
        break missingId;
      }

      id = R.id.requestFollowTextView;
      TextView requestFollowTextView = ViewBindings.findChildViewById(rootView, id);
      if (requestFollowTextView == null) {
        break missingId;
      }

      return new HeaderProfilePendingRequestBinding((ConstraintLayout) rootView, acceptFollow,
          pendingRequestContainer, rejectFollow, requestFollowTextView);
    }
    // id here is acceptFollow, rejectFollow or requestFollowTextView, whichever failed first in
    // that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
