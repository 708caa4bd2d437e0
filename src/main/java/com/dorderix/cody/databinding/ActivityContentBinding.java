/*
 * Binds the content screen's layout, whose only required child is a FragmentContainerView. Inflate
 * creates the tree and calls bind, which finds the container under the root and wraps both. If the
 * container is absent, bind throws a NullPointerException naming its resource id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class ActivityContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView contentActivityFrame;

  private ActivityContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView contentActivityFrame) {
    this.rootView = rootView;
    this.contentActivityFrame = contentActivityFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container provides layout params, and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so attachToParent true with a null parent fails
      // at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.contentActivityFrame;
      FragmentContainerView contentActivityFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentActivityFrame == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, and getRoot later returns that
      // same object.
      return new ActivityContentBinding((ConstraintLayout) rootView, contentActivityFrame);
    }
    // With a single lookup the message can only name the container, as
    // com.dorderix.cody:id/contentActivityFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
