/*
 * Gives typed access to the four views of the cell_category_coach layout. Both inflate overloads
 * build the view tree and pass it to bind, which also serves views inflated elsewhere. bind looks
 * up each required child by ID and either returns a binding or throws, naming the first ID it
 * could not find.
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

public final class CellCategoryCoachBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView coachImageView;

  @NonNull
  public final TextView coachNameTextView;

  @NonNull
  public final RelativeLayout tappableLayout;

  /**
   * Same object as rootView. findChildViewById searches only below the root, so the root is taken
   * by a cast instead of a lookup.
   */
  @NonNull
  public final RelativeLayout wholeCoachcell;

  private CellCategoryCoachBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView coachImageView, @NonNull TextView coachNameTextView,
      @NonNull RelativeLayout tappableLayout, @NonNull RelativeLayout wholeCoachcell) {
    this.rootView = rootView;
    this.coachImageView = coachImageView;
    this.coachNameTextView = coachNameTextView;
    this.tappableLayout = tappableLayout;
    this.wholeCoachcell = wholeCoachcell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCategoryCoachBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without LayoutParams until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCategoryCoachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.cell_category_coach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCategoryCoachBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that failed; with
      // coachImageView found but coachNameTextView absent, the message reports coachNameTextView.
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

      id = R.id.tappable_layout;
      RelativeLayout tappableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tappableLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a RelativeLayout.
      RelativeLayout wholeCoachcell = (RelativeLayout) rootView;

      return new CellCategoryCoachBinding((RelativeLayout) rootView, coachImageView,
          coachNameTextView, tappableLayout, wholeCoachcell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
