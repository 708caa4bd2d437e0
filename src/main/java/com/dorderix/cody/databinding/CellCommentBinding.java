/*
 * Gives typed references to every view of the comment cell, so callers reach its date, info,
 * username, profile image, failure indicator and container without repeated lookups. Both inflate
 * overloads build the layout and pass its root to bind, and bind can also wrap a root inflated
 * some other way. bind resolves the six children in a fixed order. It either returns a holder
 * whose fields are all non-null or throws for the first id it cannot find.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout commentContainer;

  @NonNull
  public final TextView commentDateTextView;

  @NonNull
  public final TextView commentInfoTextView;

  @NonNull
  public final RoundedImageView commentProfileImageView;

  @NonNull
  public final TextView commentUsernameTextView;

  @NonNull
  public final ImageView failureIndicator;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private CellCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentContainer, @NonNull TextView commentDateTextView,
      @NonNull TextView commentInfoTextView, @NonNull RoundedImageView commentProfileImageView,
      @NonNull TextView commentUsernameTextView, @NonNull ImageView failureIndicator) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.commentDateTextView = commentDateTextView;
    this.commentInfoTextView = commentInfoTextView;
    this.commentProfileImageView = commentProfileImageView;
    this.commentUsernameTextView = commentUsernameTextView;
    this.failureIndicator = failureIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout parameters from, so the root's
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the new root rather than the parent. A
    // non-null parent still supplies layout parameters, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.cell_comment, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must supply a parent; a null one throws
      // NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCommentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.commentContainer;
      RelativeLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.commentDateTextView;
      TextView commentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTextView == null) {
        break missingId;
      }

      id = R.id.commentInfoTextView;
      TextView commentInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentInfoTextView == null) {
        break missingId;
      }

      id = R.id.commentProfileImageView;
      RoundedImageView commentProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentProfileImageView == null) {
        break missingId;
      }

      id = R.id.commentUsernameTextView;
      TextView commentUsernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentUsernameTextView == null) {
        break missingId;
      }

      id = R.id.failureIndicator;
      ImageView failureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (failureIndicator == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; a root of any other type throws
      // ClassCastException here, even though every child was found.
      return new CellCommentBinding((RelativeLayout) rootView, commentContainer, commentDateTextView,
          commentInfoTextView, commentProfileImageView, commentUsernameTextView, failureIndicator);
    }
    // Reached only through a break, so id still holds the id that failed, and getResourceName
    // gives its full package:id/name form for the message. Example: if both the date and username
    // views are absent, the date lookup runs first and is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
