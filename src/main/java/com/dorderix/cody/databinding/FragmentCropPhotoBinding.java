/*
 * Binds the fragment_crop_photo layout under a RelativeLayout root. inflate builds the tree and
 * passes its root to bind, which finds nine required descendants, including a TouchImageView from
 * the project's view library. Each is checked for null before moving to the next, and the object
 * is built only when every one is found. A missing view ends the search with a
 * NullPointerException carrying that view's resource name, so callers get either a complete
 * binding or none.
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
import com.dorderix.cody.view.lib.TouchImageView;

public final class FragmentCropPhotoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so the layout's top element has to
   * keep that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView applyTextView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView cropPhotoTextView;

  /**
   * Found under the id crop_photo_view, whose spelling differs from the field name; renaming the
   * id in the layout means changing the R.id reference in bind, not this field.
   */
  @NonNull
  public final TouchImageView cropPhotoView;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final View topView;

  @NonNull
  public final RelativeLayout upButtonView;

  @NonNull
  public final ImageView upImageView;

  private FragmentCropPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView applyTextView, @NonNull View bottomView,
      @NonNull TextView cropPhotoTextView, @NonNull TouchImageView cropPhotoView,
      @NonNull View horizontalSeparator, @NonNull RelativeLayout topBar, @NonNull View topView,
      @NonNull RelativeLayout upButtonView, @NonNull ImageView upImageView) {
    this.rootView = rootView;
    this.applyTextView = applyTextView;
    this.bottomView = bottomView;
    this.cropPhotoTextView = cropPhotoTextView;
    this.cropPhotoView = cropPhotoView;
    this.horizontalSeparator = horizontalSeparator;
    this.topBar = topBar;
    this.topView = topView;
    this.upButtonView = upButtonView;
    this.upImageView = upImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, leaving the root unattached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so parent only shapes layout params;
    // the explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_crop_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropPhotoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.applyTextView;
      TextView applyTextView = ViewBindings.findChildViewById(rootView, id);
      if (applyTextView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.cropPhotoTextView;
      TextView cropPhotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (cropPhotoTextView == null) {
        break missingId;
      }

      // findChildViewById is generic, and its result is checked as a TouchImageView when assigned.
      // A view of another class under this id throws ClassCastException instead of taking the
      // missing-view path.
      id = R.id.crop_photo_view;
      TouchImageView cropPhotoView = ViewBindings.findChildViewById(rootView, id);
      if (cropPhotoView == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.upButtonView;
      RelativeLayout upButtonView = ViewBindings.findChildViewById(rootView, id);
      if (upButtonView == null) {
        break missingId;
      }

      id = R.id.upImageView;
      ImageView upImageView = ViewBindings.findChildViewById(rootView, id);
      if (upImageView == null) {
        break missingId;
      }

      // All nine lookups passed; the arguments follow the constructor's parameter order, which
      // matches the field order.
      return new FragmentCropPhotoBinding((RelativeLayout) rootView, applyTextView, bottomView,
          cropPhotoTextView, cropPhotoView, horizontalSeparator, topBar, topView, upButtonView,
          upImageView);
    }
    // getResourceName maps the id to its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
