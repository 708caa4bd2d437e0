/*
 * Binds the home coach cell: inflate builds R.layout.cell_home_coach, and bind finds the coach
 * image and name under the root. wholeCoachcell is the root itself cast to RelativeLayout, so it
 * is the same object that getRoot returns and is never looked up by id. A missing image or name
 * ends bind with a NullPointerException naming that id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellHomeCoachBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView coachImageView;

  @NonNull
  public final TextView coachNameTextView;

  /**
   * The same object as the root, set in bind without a lookup.
   */
  @NonNull
  public final RelativeLayout wholeCoachcell;

  private CellHomeCoachBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView coachImageView, @NonNull TextView coachNameTextView,
      @NonNull RelativeLayout wholeCoachcell) {
    this.rootView = rootView;
    this.coachImageView = coachImageView;
    this.coachNameTextView = coachNameTextView;
    this.wholeCoachcell = wholeCoachcell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHomeCoachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHomeCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_home_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHomeCoachBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // The image is looked up before the name, so if both are missing, the image id is the one
      // reported.
      id = R.id.coachImageView;
      RoundedImageView coachImageView = ViewBindings.findChildViewById(rootView, id);
      if (coachImageView == null) {
        break missingId;
      }

      id = R.id.coachNameTextView;
      TextView coachNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (coachNameTextView == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed, so a root that is not a RelativeLayout but
      // has both children throws a ClassCastException here rather than the missing-view message.
      RelativeLayout wholeCoachcell = (RelativeLayout) rootView;

      return new CellHomeCoachBinding((RelativeLayout) rootView, coachImageView, coachNameTextView,
          wholeCoachcell);
    }
    // For example, "com.dorderix.cody:id/coachNameTextView" when the name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
