/*
 * Wraps the fragment_root_plans layout, whose FrameLayout root is the only view it exposes, both
 * through getRoot and as rootPlansFrame. The inflate overloads always end in bind, which does no
 * child lookups.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorderix.cody.R;

public final class FragmentRootPlansBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootPlansFrame;

  private FragmentRootPlansBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootPlansFrame) {
    this.rootView = rootView;
    this.rootPlansFrame = rootPlansFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRootPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the root is attached by hand only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_root_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootPlansBinding bind(@NonNull View rootView) {
    // There is no child lookup to fail on, so a null root is caught here with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootPlansFrame is the root itself, so both fields refer to the same FrameLayout; the cast
    // throws ClassCastException for any other root type.
    FrameLayout rootPlansFrame = (FrameLayout) rootView;

    return new FragmentRootPlansBinding((FrameLayout) rootView, rootPlansFrame);
  }
}
