/*
 * Binds the fragment_boarding layout: two buttons, an ImageView and a SurfaceView become final
 * fields of one immutable holder. Both inflate overloads build the tree and pass its root to bind.
 * bind looks up each required child in a fixed order and stops at the first one that is absent.
 * Otherwise it casts the root to ConstraintLayout and builds the binding. Callers reach the whole
 * tree through getRoot.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView movesIcon;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final SurfaceView videoSurface;

  /**
   * Private: instances come only from bind, and only after all four views have been found.
   */
  private FragmentBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button loginButton, @NonNull ImageView movesIcon, @NonNull Button signUpButton,
      @NonNull SurfaceView videoSurface) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.movesIcon = movesIcon;
    this.signUpButton = signUpButton;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, which bind needs;
    // attaching, if asked, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported.
    // With both moves_icon and videoSurface absent, id still holds moves_icon at the break and
    // only that name appears.
    missingId: {
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.moves_icon;
      ImageView movesIcon = ViewBindings.findChildViewById(rootView, id);
      if (movesIcon == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentBoardingBinding((ConstraintLayout) rootView, loginButton, movesIcon,
          signUpButton, videoSurface);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view comes out as a NullPointerException carrying the package-qualified resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
