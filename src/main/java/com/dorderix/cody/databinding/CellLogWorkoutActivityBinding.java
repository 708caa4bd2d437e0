/*
 * Wraps the cell_log_workout_activity layout: a RelativeLayout root holding a nested
 * RelativeLayout, a text view and an image view. Callers get an instance from inflate, which
 * builds the tree and passes it to bind, or they call bind on a view that is already inflated.
 * bind resolves the three ids in a fixed order and throws NullPointerException for the first one
 * it cannot find, so every public field of a returned binding is non-null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellLogWorkoutActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityIconBgLayout;

  @NonNull
  public final TextView activityNameTextView;

  @NonNull
  public final ImageView workoutActivityImageView;

  private CellLogWorkoutActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityIconBgLayout, @NonNull TextView activityNameTextView,
      @NonNull ImageView workoutActivityImageView) {
    this.rootView = rootView;
    this.activityIconBgLayout = activityIconBgLayout;
    this.activityNameTextView = activityNameTextView;
    this.workoutActivityImageView = workoutActivityImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellLogWorkoutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellLogWorkoutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and uses parent only for layout params; the explicit addView
    // makes attachment optional and requires parent when it is requested.
    View root = inflater.inflate(R.layout.cell_log_workout_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellLogWorkoutActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run activityIconBgLayout, then activityNameTextView, then workoutActivityImageView,
    // so if two are absent only the first of them appears in the message. Each result is cast to
    // its declared type on assignment, so an id placed on a view of another class raises
    // ClassCastException instead of the missing-view error.
    missingId: {
      id = R.id.activityIconBgLayout;
      RelativeLayout activityIconBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityIconBgLayout == null) {
        break missingId;
      }

      id = R.id.activityNameTextView;
      TextView activityNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (activityNameTextView == null) {
        break missingId;
      }

      id = R.id.workoutActivityImageView;
      ImageView workoutActivityImageView = ViewBindings.findChildViewById(rootView, id);
      if (workoutActivityImageView == null) {
        break missingId;
      }

      return new CellLogWorkoutActivityBinding((RelativeLayout) rootView, activityIconBgLayout,
          activityNameTextView, workoutActivityImageView);
    }
    // getResourceName turns the integer id into its package-qualified entry name, so the message
    // tells which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
