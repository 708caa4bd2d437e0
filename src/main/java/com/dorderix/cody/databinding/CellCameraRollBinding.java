/*
 * Binds a camera-roll cell whose RelativeLayout root holds one ImageView, photoImageView. Inflate
 * creates the tree and calls bind, which finds that image below the root. It returns a binding of
 * the two, or throws naming photoImageView's id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellCameraRollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Searched among the root's descendants, so the image cannot be the root view itself.
   */
  @NonNull
  public final ImageView photoImageView;

  private CellCameraRollBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView photoImageView) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCameraRollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCameraRollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true the root is added next,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_camera_roll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCameraRollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.photoImageView;
      ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast.
      return new CellCameraRollBinding((RelativeLayout) rootView, photoImageView);
    }
    // Only one id is looked up, so the message always names photoImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
