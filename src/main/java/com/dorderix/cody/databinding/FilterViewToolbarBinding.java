/*
 * Binds the filter_view_toolbar layout: a back image button, a clear button and a title text
 * inside a RelativeLayout root that also serves as toolbarLayout. inflate creates the tree, adds
 * it to a parent only when asked, and then calls bind. bind looks the three children up by id and
 * builds a holder whose fields never change.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FilterViewToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RelativeLayout toolbarLayout;

  private FilterViewToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backImageButton, @NonNull Button clearButton,
      @NonNull TextView titleTextView, @NonNull RelativeLayout toolbarLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.clearButton = clearButton;
    this.titleTextView = titleTextView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the toolbar detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the toolbar root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.filter_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here; id then names that view in the error message.
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // toolbarLayout is the root itself, so a non-RelativeLayout root fails at this cast with
      // ClassCastException.
      RelativeLayout toolbarLayout = (RelativeLayout) rootView;

      return new FilterViewToolbarBinding((RelativeLayout) rootView, backImageButton, clearButton,
          titleTextView, toolbarLayout);
    }
    // Converts the id into its full resource name, for example com.dorderix.cody:id/clearButton,
    // so the exception says which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
