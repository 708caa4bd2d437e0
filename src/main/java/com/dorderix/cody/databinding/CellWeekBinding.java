/*
 * Builds a typed holder for one inflated week row by looking up its fourteen child views by id, in
 * a fixed order, and failing on the first one that is missing. Both inflate overloads inflate
 * without attaching, attach the root themselves if asked, and then hand it to bind. bind is the
 * only caller of the private constructor, so every field of a returned instance is non-null. The
 * root is cast to LinearLayout, so a layout with another root type fails with ClassCastException.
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

/**
 * One week row of the calendar (R.layout.cell_week): the seven day labels and the highlight image
 * behind each. bind() fills all fourteen views or throws.
 */
public final class CellWeekBinding implements ViewBinding {
  /**
   * Returned by getRoot so the caller can place or return the row's view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayFive;

  @NonNull
  public final ImageView dayFiveBack;

  @NonNull
  public final TextView dayFour;

  @NonNull
  public final ImageView dayFourBack;

  @NonNull
  public final TextView dayOne;

  @NonNull
  public final ImageView dayOneBack;

  @NonNull
  public final TextView daySeven;

  @NonNull
  public final ImageView daySevenBack;

  @NonNull
  public final TextView daySix;

  @NonNull
  public final ImageView daySixBack;

  @NonNull
  public final TextView dayThree;

  @NonNull
  public final ImageView dayThreeBack;

  @NonNull
  public final TextView dayTwo;

  @NonNull
  public final ImageView dayTwoBack;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private CellWeekBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dayFive,
      @NonNull ImageView dayFiveBack,
      @NonNull TextView dayFour,
      @NonNull ImageView dayFourBack,
      @NonNull TextView dayOne,
      @NonNull ImageView dayOneBack,
      @NonNull TextView daySeven,
      @NonNull ImageView daySevenBack,
      @NonNull TextView daySix,
      @NonNull ImageView daySixBack,
      @NonNull TextView dayThree,
      @NonNull ImageView dayThreeBack,
      @NonNull TextView dayTwo,
      @NonNull ImageView dayTwoBack) {
    this.rootView = rootView;
    this.dayFive = dayFive;
    this.dayFiveBack = dayFiveBack;
    this.dayFour = dayFour;
    this.dayFourBack = dayFourBack;
    this.dayOne = dayOne;
    this.dayOneBack = dayOneBack;
    this.daySeven = daySeven;
    this.daySevenBack = daySevenBack;
    this.daySix = daySix;
    this.daySixBack = daySixBack;
    this.dayThree = dayThree;
    this.dayThreeBack = dayThreeBack;
    this.dayTwo = dayTwo;
    this.dayTwoBack = dayTwoBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no parent-based layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. attachToParent needs a non-null parent, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.cell_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before it searches, so after a break id holds the first missing view. When
    // several views are missing, this order decides which one the message names.
    missingId: {
      id = R.id.dayFive;
      // findChildViewById is generic, so the assignment casts its result. A view of another class
      // under this id throws ClassCastException instead of returning null.
      TextView dayFive = ViewBindings.findChildViewById(rootView, id);
      if (dayFive == null) {
        break missingId;
      }

      id = R.id.dayFiveBack;
      ImageView dayFiveBack = ViewBindings.findChildViewById(rootView, id);
      if (dayFiveBack == null) {
        break missingId;
      }

      id = R.id.dayFour;
      TextView dayFour = ViewBindings.findChildViewById(rootView, id);
      if (dayFour == null) {
        break missingId;
      }

      id = R.id.dayFourBack;
      ImageView dayFourBack = ViewBindings.findChildViewById(rootView, id);
      if (dayFourBack == null) {
        break missingId;
      }

      id = R.id.dayOne;
      TextView dayOne = ViewBindings.findChildViewById(rootView, id);
      if (dayOne == null) {
        break missingId;
      }

      id = R.id.dayOneBack;
      ImageView dayOneBack = ViewBindings.findChildViewById(rootView, id);
      if (dayOneBack == null) {
        break missingId;
      }

      id = R.id.daySeven;
      TextView daySeven = ViewBindings.findChildViewById(rootView, id);
      if (daySeven == null) {
        break missingId;
      }

      id = R.id.daySevenBack;
      ImageView daySevenBack = ViewBindings.findChildViewById(rootView, id);
      if (daySevenBack == null) {
        break missingId;
      }

      id = R.id.daySix;
      TextView daySix = ViewBindings.findChildViewById(rootView, id);
      if (daySix == null) {
        break missingId;
      }

      id = R.id.daySixBack;
      ImageView daySixBack = ViewBindings.findChildViewById(rootView, id);
      if (daySixBack == null) {
        break missingId;
      }

      id = R.id.dayThree;
      TextView dayThree = ViewBindings.findChildViewById(rootView, id);
      if (dayThree == null) {
        break missingId;
      }

      id = R.id.dayThreeBack;
      ImageView dayThreeBack = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeBack == null) {
        break missingId;
      }

      id = R.id.dayTwo;
      TextView dayTwo = ViewBindings.findChildViewById(rootView, id);
      if (dayTwo == null) {
        break missingId;
      }

      id = R.id.dayTwoBack;
      ImageView dayTwoBack = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoBack == null) {
        break missingId;
      }

      return new CellWeekBinding((LinearLayout) rootView, dayFive, dayFiveBack, dayFour,
          dayFourBack, dayOne, dayOneBack, daySeven, daySevenBack, daySix, daySixBack, dayThree,
          dayThreeBack, dayTwo, dayTwoBack);
    }
    // getResourceName turns the number into its package:type/entry form, e.g.
    // "com.dorderix.cody:id/dayFive" when dayFive is missing. The failure is then thrown as a
    // NullPointerException that carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
