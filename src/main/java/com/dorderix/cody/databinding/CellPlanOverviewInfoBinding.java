/*
 * Wraps the cell_plan_overview_info layout so callers get its nine child views as typed, non-null
 * fields instead of repeated findViewById calls. Either inflate overload builds the view tree and
 * hands its root to bind, or a caller with an already inflated root calls bind directly. bind
 * looks up each child once, and the resulting instance only holds those references. A root lacking
 * any listed id makes bind throw rather than return a partly filled binding.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellPlanOverviewInfoBinding implements ViewBinding {
  /**
   * Root of the layout, the same object given to bind after the cast there; getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beginnerTextView;

  @NonNull
  public final ImageView difficultyIcon;

  @NonNull
  public final TextView difficultyIntensityTextView;

  @NonNull
  public final TextView difficultyTextVew;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView intensityIcon;

  @NonNull
  public final TextView intensityTextVew;

  @NonNull
  public final TextView levelTextView;

  @NonNull
  public final TextView totalTimeTextView;

  /**
   * Private so only bind can build an instance, and bind calls it only after all nine lookups
   * returned non-null views.
   */
  private CellPlanOverviewInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView beginnerTextView, @NonNull ImageView difficultyIcon,
      @NonNull TextView difficultyIntensityTextView, @NonNull TextView difficultyTextVew,
      @NonNull TextView durationText, @NonNull ImageView intensityIcon,
      @NonNull TextView intensityTextVew, @NonNull TextView levelTextView,
      @NonNull TextView totalTimeTextView) {
    this.rootView = rootView;
    this.beginnerTextView = beginnerTextView;
    this.difficultyIcon = difficultyIcon;
    this.difficultyIntensityTextView = difficultyIntensityTextView;
    this.difficultyTextVew = difficultyTextVew;
    this.durationText = durationText;
    this.intensityIcon = intensityIcon;
    this.intensityTextVew = intensityTextVew;
    this.levelTextView = levelTextView;
    this.totalTimeTextView = totalTimeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout cast in bind, so callers can add or show the whole cell without
    // knowing its children.
    return rootView;
  }

  @NonNull
  public static CellPlanOverviewInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPlanOverviewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // always false here; when the inflater attaches, it returns the parent instead of the cell, so
    // addView below attaches it and root keeps pointing at the cell's own root.
    View root = inflater.inflate(R.layout.cell_plan_overview_info, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPlanOverviewInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups run in field order, and the first break ends the block; if beginnerTextView and
      // levelTextView were both absent, the message would name only beginnerTextView.
      id = R.id.beginnerTextView;
      TextView beginnerTextView = ViewBindings.findChildViewById(rootView, id);
      if (beginnerTextView == null) {
        break missingId;
      }

      id = R.id.difficultyIcon;
      ImageView difficultyIcon = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIcon == null) {
        break missingId;
      }

      id = R.id.difficultyIntensityTextView;
      TextView difficultyIntensityTextView = ViewBindings.findChildViewById(rootView, id);
      if (difficultyIntensityTextView == null) {
        break missingId;
      }

      id = R.id.difficultyTextVew;
      TextView difficultyTextVew = ViewBindings.findChildViewById(rootView, id);
      if (difficultyTextVew == null) {
        break missingId;
      }

      // The lookup uses the resource id duration_text, not the camel-case field name.
      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.intensityIcon;
      ImageView intensityIcon = ViewBindings.findChildViewById(rootView, id);
      if (intensityIcon == null) {
        break missingId;
      }

      id = R.id.intensityTextVew;
      TextView intensityTextVew = ViewBindings.findChildViewById(rootView, id);
      if (intensityTextVew == null) {
        break missingId;
      }

      id = R.id.levelTextView;
      TextView levelTextView = ViewBindings.findChildViewById(rootView, id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.totalTimeTextView;
      TextView totalTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, even if every
      // child lookup succeeded.
      return new CellPlanOverviewInfoBinding((LinearLayout) rootView, beginnerTextView,
          difficultyIcon, difficultyIntensityTextView, difficultyTextVew, durationText, intensityIcon,
          intensityTextVew, levelTextView, totalTimeTextView);
    }
    // Reached only through a break, with id still set to the lookup that returned null;
    // getResourceName turns it into a full name of the form package:type/entry, for example
    // com.dorderix.cody:id/levelTextView.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
