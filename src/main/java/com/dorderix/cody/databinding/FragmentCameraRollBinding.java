/*
 * Binds the fragment_camera_roll layout. It includes a custom action bar wrapped in its own
 * CustomActionBarBinding, an albums title area with its text, a back button, a container and an
 * image GridView. inflate builds the tree and passes its root to bind. bind resolves each view in
 * a fixed order and binds the action bar view as soon as it is found, then builds the holder on a
 * RelativeLayout root. Any absent view ends the search and is reported by resource name.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentCameraRollBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding that bind builds from the view found under actionBar, not that raw view
   * itself.
   */
  @NonNull
  public final CustomActionBarBinding actionBar;

  @NonNull
  public final TextView albumsTextView;

  @NonNull
  public final RelativeLayout albumsTitle;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final RelativeLayout cameraRollContainer;

  @NonNull
  public final GridView imagesGridView;

  /**
   * Private: only bind creates instances, after all six parts are resolved.
   */
  private FragmentCameraRollBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomActionBarBinding actionBar, @NonNull TextView albumsTextView,
      @NonNull RelativeLayout albumsTitle, @NonNull ImageButton backBtn,
      @NonNull RelativeLayout cameraRollContainer, @NonNull GridView imagesGridView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.albumsTextView = albumsTextView;
    this.albumsTitle = albumsTitle;
    this.backBtn = backBtn;
    this.cameraRollContainer = cameraRollContainer;
    this.imagesGridView = imagesGridView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraRollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraRollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_camera_roll, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraRollBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The action bar is checked first, so its absence is reported ahead of any other missing view.
    missingId: {
      id = R.id.actionBar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Bound before the remaining lookups; if this call throws, none of the later views is looked
      // up.
      CustomActionBarBinding binding_actionBar = CustomActionBarBinding.bind(actionBar);

      id = R.id.albumsTextView;
      TextView albumsTextView = ViewBindings.findChildViewById(rootView, id);
      if (albumsTextView == null) {
        break missingId;
      }

      id = R.id.albumsTitle;
      RelativeLayout albumsTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumsTitle == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cameraRollContainer;
      RelativeLayout cameraRollContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraRollContainer == null) {
        break missingId;
      }

      id = R.id.imagesGridView;
      GridView imagesGridView = ViewBindings.findChildViewById(rootView, id);
      if (imagesGridView == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; another type throws ClassCastException.
      return new FragmentCameraRollBinding((RelativeLayout) rootView, binding_actionBar,
          albumsTextView, albumsTitle, backBtn, cameraRollContainer, imagesGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException names only the first missing view, even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
