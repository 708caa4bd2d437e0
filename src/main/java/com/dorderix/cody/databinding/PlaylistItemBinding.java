/*
 * Gives typed access to the four text views of the playlist_item layout, whose root is a
 * ConstraintLayout. inflate builds the layout and hands its root to bind. bind looks up each child
 * by id and throws at the first missing one; otherwise it passes all of them to the private
 * constructor. All four fields are required, so a returned instance never holds null views.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class PlaylistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classDuration;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final TextView playlistPlanTitle;

  private PlaylistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classDuration, @NonNull TextView classTitle, @NonNull TextView coachName,
      @NonNull TextView playlistPlanTitle) {
    this.rootView = rootView;
    this.classDuration = classDuration;
    this.classTitle = classTitle;
    this.coachName = coachName;
    this.playlistPlanTitle = playlistPlanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.playlist_item, parent, false);
    // parent must be non-null when attachToParent is true. The add is done here rather than by the
    // inflater, so bind always receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the id last looked up, and a failed check breaks out with id still set to it. For
    // example, a missing coach_name leaves id at R.id.coach_name, and the error names that view.
    missingId: {
      id = R.id.class_duration;
      TextView classDuration = ViewBindings.findChildViewById(rootView, id);
      if (classDuration == null) {
        break missingId;
      }

      id = R.id.class_title;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.coach_name;
      TextView coachName = ViewBindings.findChildViewById(rootView, id);
      if (coachName == null) {
        break missingId;
      }

      id = R.id.playlist_plan_title;
      TextView playlistPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistPlanTitle == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new PlaylistItemBinding((ConstraintLayout) rootView, classDuration, classTitle,
          coachName, playlistPlanTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
