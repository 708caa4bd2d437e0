/*
 * Binds the four child views of the fragment_log_workout layout to final fields: inflate creates
 * the root and optionally attaches it, then bind finds each child by ID and builds the instance
 * only if all four exist. The root must be a LinearLayout, and the first missing child is named in
 * a NullPointerException.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * Instances exist only through bind, so each public field is non-null.
 */
public final class FragmentLogWorkoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activitiesTextView;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final TextView planTitleTextView;

  @NonNull
  public final ListView subscribedPlansListView;

  private FragmentLogWorkoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activitiesTextView, @NonNull LinearLayout linearLayoutContainer,
      @NonNull TextView planTitleTextView, @NonNull ListView subscribedPlansListView) {
    this.rootView = rootView;
    this.activitiesTextView = activitiesTextView;
    this.linearLayoutContainer = linearLayoutContainer;
    this.planTitleTextView = planTitleTextView;
    this.subscribedPlansListView = subscribedPlansListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated LinearLayout, not the parent; layout
    // params still come from parent when one is given, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_log_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogWorkoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break leaves id at the missing view's ID; for example, if subscribedPlansListView is
    // absent, id equals R.id.subscribedPlansListView and the message below names that entry.
    missingId: {
      id = R.id.activitiesTextView;
      TextView activitiesTextView = ViewBindings.findChildViewById(rootView, id);
      if (activitiesTextView == null) {
        break missingId;
      }

      id = R.id.linearLayoutContainer;
      LinearLayout linearLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      id = R.id.planTitleTextView;
      TextView planTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTextView == null) {
        break missingId;
      }

      id = R.id.subscribedPlansListView;
      // The view's class must match ListView, or the assignment throws ClassCastException instead
      // of reporting the view as missing.
      ListView subscribedPlansListView = ViewBindings.findChildViewById(rootView, id);
      if (subscribedPlansListView == null) {
        break missingId;
      }

      // rootView is cast only after all four lookups pass; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentLogWorkoutBinding((LinearLayout) rootView, activitiesTextView,
          linearLayoutContainer, planTitleTextView, subscribedPlansListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
