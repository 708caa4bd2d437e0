/*
 * Wraps the dialog layout, whose root is itself a CalendarPickerView from the timessquare library,
 * so the binding holds only that one view and bind needs no child lookups.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorderix.cody.R;
import com.squareup.timessquare.CalendarPickerView;

public final class DialogBinding implements ViewBinding {
  @NonNull
  private final CalendarPickerView rootView;

  private DialogBinding(@NonNull CalendarPickerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CalendarPickerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // Despite the annotation, a null argument fails here with a NullPointerException naming
    // rootView. A root of any other type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogBinding((CalendarPickerView) rootView);
  }
}
