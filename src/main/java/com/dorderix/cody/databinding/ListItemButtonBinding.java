/*
 * Declares the data-binding API for the list_item_button layout: one MaterialButton field plus
 * static factories that inflate or bind through ViewDataBinding. The overloads without a component
 * pass DataBindingUtil's default component, and the deprecated ones take the component explicitly.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.R;
import com.google.android.material.button.MaterialButton;

public abstract class ListItemButtonBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton rightArrowButton;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; ListItemButtonBindingImpl
   * passes 0.
   */
  protected ListItemButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton rightArrowButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightArrowButton = rightArrowButton;
  }

  @NonNull
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ListItemButtonBinding>inflateInternal(inflater, R.layout.list_item_button, parent, attachToParent, component);
  }

  @NonNull
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemButtonBinding>inflateInternal(inflater, R.layout.list_item_button, null, false, component);
  }

  public static ListItemButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed along lets the binding lookup check that view comes from
    // list_item_button before the result is cast to this type.
    return (ListItemButtonBinding)bind(component, view, R.layout.list_item_button);
  }
}
