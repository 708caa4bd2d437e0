/*
 * Inflates or wraps the fragment_popup_list layout and holds typed references to its close button,
 * container, option list and title. The inflate overloads always go through bind. bind treats the
 * root itself as backgroundLayout and looks up the other four views under it, failing on the first
 * one it cannot find.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentPopupListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final ImageButton closeImageButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ListView optionsListView;

  @NonNull
  public final TextView titleTextView;

  private FragmentPopupListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull ImageButton closeImageButton,
      @NonNull LinearLayout containerLayout, @NonNull ListView optionsListView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.closeImageButton = closeImageButton;
    this.containerLayout = containerLayout;
    this.optionsListView = optionsListView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens in the next step only when asked, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopupListBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was
    // missing, and later lookups are never attempted.
    missingId: {
      // The root doubles as backgroundLayout, so no lookup is needed for it; the cast fails with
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

      id = R.id.optionsListView;
      ListView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView and backgroundLayout end up as the same object, reachable both through getRoot
      // and through the public field.
      return new FragmentPopupListBinding((RelativeLayout) rootView, backgroundLayout,
          closeImageButton, containerLayout, optionsListView, titleTextView);
    }
    // Example: if closeImageButton is found but containerLayout is not, id still holds
    // R.id.containerLayout and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
