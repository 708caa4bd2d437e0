/*
 * Inflates or wraps the fragment_seekbar_popup layout and holds typed references to its close
 * button, container, range seekbar and the text views around it. Both inflate overloads go through
 * bind. bind reuses the root as backgroundLayout and looks up the other seven views in a fixed
 * order; the first missing view stops binding with a NullPointerException naming that view's
 * resource. The public fields are final, so they point at the same views for as long as the
 * binding is kept.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.customviews.BubbleThumbRangeSeekbar;

public final class FragmentSeekbarPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final ImageButton closeImageButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView maxValueTextView;

  @NonNull
  public final TextView minValueTextView;

  @NonNull
  public final BubbleThumbRangeSeekbar rangeSeekbar;

  @NonNull
  public final TextView selectedRangeTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentSeekbarPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull ImageButton closeImageButton,
      @NonNull LinearLayout containerLayout, @NonNull TextView maxValueTextView,
      @NonNull TextView minValueTextView, @NonNull BubbleThumbRangeSeekbar rangeSeekbar,
      @NonNull TextView selectedRangeTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.closeImageButton = closeImageButton;
    this.containerLayout = containerLayout;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.rangeSeekbar = rangeSeekbar;
    this.selectedRangeTextView = selectedRangeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeekbarPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and its layout params are not taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSeekbarPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent is only used for layout params, and the addView
    // below attaches when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_seekbar_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeekbarPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the missing view and no later
    // lookup is tried.
    missingId: {
      // The root serves as backgroundLayout, so it needs no lookup; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout backgroundLayout = (RelativeLayout) rootView;

      id = R.id.closeImageButton;
      ImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.maxValueTextView;
      TextView maxValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxValueTextView == null) {
        break missingId;
      }

      id = R.id.minValueTextView;
      TextView minValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (minValueTextView == null) {
        break missingId;
      }

      id = R.id.rangeSeekbar;
      // The custom seekbar type is inferred from the variable, so a different view class under
      // this id fails with ClassCastException here rather than breaking out with the missing-view
      // message.
      BubbleThumbRangeSeekbar rangeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekbar == null) {
        break missingId;
      }

      id = R.id.selectedRangeTextView;
      TextView selectedRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedRangeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and backgroundLayout are the same object, reachable through getRoot and through
      // the public field.
      return new FragmentSeekbarPopupBinding((RelativeLayout) rootView, backgroundLayout,
          closeImageButton, containerLayout, maxValueTextView, minValueTextView, rangeSeekbar,
          selectedRangeTextView, titleTextView);
    }
    // Example: if rangeSeekbar is found but selectedRangeTextView is not, id still holds
    // R.id.selectedRangeTextView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
