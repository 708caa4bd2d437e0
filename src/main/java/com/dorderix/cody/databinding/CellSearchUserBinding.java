/*
 * Binds the cell_search_user layout, a RelativeLayout root with a name text view and a
 * RoundedImageView from the makeramen library, to typed fields. The inflate methods build the tree
 * and call bind, which resolves both children and then either builds the binding or throws, naming
 * the missing id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellSearchUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RoundedImageView userImageView;

  private CellSearchUserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView nameTextView, @NonNull RoundedImageView userImageView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
    this.userImageView = userImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the cell gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below; a true flag with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.cell_search_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // nameTextView is checked first, so if both views are absent the message names nameTextView.
      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.userImageView;
      // findChildViewById is generic, so the result goes straight into a RoundedImageView; a view
      // with this id of another type throws ClassCastException at this assignment.
      RoundedImageView userImageView = ViewBindings.findChildViewById(rootView, id);
      if (userImageView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CellSearchUserBinding((RelativeLayout) rootView, nameTextView, userImageView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
