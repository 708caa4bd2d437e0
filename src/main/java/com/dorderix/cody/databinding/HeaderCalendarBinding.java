/*
 * Wraps the header_calendar layout: its LinearLayout root and seven day-label TextViews, looked up
 * once and held in final fields. Both inflate overloads end in bind, which can also wrap a tree
 * inflated elsewhere. bind either finds every required child and calls the private constructor, or
 * throws naming the first child it could not find. Since only bind builds instances, every public
 * field of a returned binding is non-null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView friTextView;

  @NonNull
  public final TextView monTextView;

  @NonNull
  public final TextView satTextView;

  @NonNull
  public final TextView sunTextView;

  @NonNull
  public final TextView thTextView;

  @NonNull
  public final TextView tuesTextView;

  @NonNull
  public final TextView wedTextView;

  private HeaderCalendarBinding(@NonNull LinearLayout rootView, @NonNull TextView friTextView,
      @NonNull TextView monTextView, @NonNull TextView satTextView, @NonNull TextView sunTextView,
      @NonNull TextView thTextView, @NonNull TextView tuesTextView, @NonNull TextView wedTextView) {
    this.rootView = rootView;
    this.friTextView = friTextView;
    this.monTextView = monTextView;
    this.satTextView = satTextView;
    this.sunTextView = sunTextView;
    this.thTextView = thTextView;
    this.tuesTextView = tuesTextView;
    this.wedTextView = wedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The parent then only supplies layout
    // params, and the inflater returns the layout's own root, which bind casts, rather than the
    // parent. When attachToParent is true the parent must be non-null, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.header_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the first id that was not
    // found. Lookups run in field order, fri first and wed last.
    missingId: {
      id = R.id.friTextView;
      TextView friTextView = ViewBindings.findChildViewById(rootView, id);
      if (friTextView == null) {
        break missingId;
      }

      id = R.id.monTextView;
      TextView monTextView = ViewBindings.findChildViewById(rootView, id);
      if (monTextView == null) {
        break missingId;
      }

      id = R.id.satTextView;
      TextView satTextView = ViewBindings.findChildViewById(rootView, id);
      if (satTextView == null) {
        break missingId;
      }

      id = R.id.sunTextView;
      TextView sunTextView = ViewBindings.findChildViewById(rootView, id);
      if (sunTextView == null) {
        break missingId;
      }

      id = R.id.thTextView;
      TextView thTextView = ViewBindings.findChildViewById(rootView, id);
      if (thTextView == null) {
        break missingId;
      }

      id = R.id.tuesTextView;
      TextView tuesTextView = ViewBindings.findChildViewById(rootView, id);
      if (tuesTextView == null) {
        break missingId;
      }

      id = R.id.wedTextView;
      TextView wedTextView = ViewBindings.findChildViewById(rootView, id);
      if (wedTextView == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException even after
      // every lookup succeeded.
      return new HeaderCalendarBinding((LinearLayout) rootView, friTextView, monTextView,
          satTextView, sunTextView, thTextView, tuesTextView, wedTextView);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, so a
    // missing monTextView yields a message ending in id/monTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
