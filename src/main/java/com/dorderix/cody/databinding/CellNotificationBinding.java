/*
 * Holds typed references to the views of one inflated notification cell, so callers can reach them
 * without repeated lookups. Both inflate overloads parse the layout and pass the resulting root to
 * bind. bind resolves each child by id and calls the private constructor only when every child is
 * found. If a child is missing, it throws an error that names the first missing id. Every field is
 * final and is set once in the constructor, so a binding never changes after it is built.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellNotificationBinding implements ViewBinding {
  /**
   * This is the same object as cellRoot, because both come from the one root view that is passed
   * to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind never looks this up by id; it casts the root view itself into this field.
   */
  @NonNull
  public final RelativeLayout cellRoot;

  @NonNull
  public final LinearLayout notificationDataView;

  @NonNull
  public final TextView notificationDateTextView;

  @NonNull
  public final RoundedImageView notificationProfileImageView;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final RelativeLayout notificationView;

  private CellNotificationBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cellRoot,
      @NonNull LinearLayout notificationDataView, @NonNull TextView notificationDateTextView,
      @NonNull RoundedImageView notificationProfileImageView, @NonNull TextView notificationTextView,
      @NonNull RelativeLayout notificationView) {
    this.rootView = rootView;
    this.cellRoot = cellRoot;
    this.notificationDataView = notificationDataView;
    this.notificationDateTextView = notificationDateTextView;
    this.notificationProfileImageView = notificationProfileImageView;
    this.notificationTextView = notificationTextView;
    this.notificationView = notificationView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    missingId: {
      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException before
      // any lookup runs.
      RelativeLayout cellRoot = (RelativeLayout) rootView;

      // Lookups run in field order. For example, if both the date view and notificationView are
      // missing, the error names notificationDateTextView because it is checked first.
      id = R.id.notificationDataView;
      LinearLayout notificationDataView = ViewBindings.findChildViewById(rootView, id);
      if (notificationDataView == null) {
        break missingId;
      }

      id = R.id.notificationDateTextView;
      TextView notificationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationDateTextView == null) {
        break missingId;
      }

      id = R.id.notificationProfileImageView;
      RoundedImageView notificationProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationProfileImageView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.notificationView;
      RelativeLayout notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      return new CellNotificationBinding((RelativeLayout) rootView, cellRoot, notificationDataView,
          notificationDateTextView, notificationProfileImageView, notificationTextView,
          notificationView);
    }
    // Control reaches here only through a break, so id holds the failing lookup's id.
    // getResourceName turns that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
