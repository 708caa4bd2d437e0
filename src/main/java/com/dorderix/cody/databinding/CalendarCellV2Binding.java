/*
 * Binds a month cell laid out as a LinearLayout with a title and six week rows, each row wrapped
 * in its own CellWeekBinding. Inflate builds the tree and calls bind, which first finds the outer
 * layout and the title. For each week it then finds the row view and at once binds it as a nested
 * binding. Any absent view stops the search and throws with its resource name; otherwise all eight
 * children go into one immutable instance.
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

public final class CalendarCellV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarCellLayout;

  @NonNull
  public final TextView monthTitle;

  /**
   * The week fields hold nested bindings rather than the row views themselves.
   */
  @NonNull
  public final CellWeekBinding weekFive;

  @NonNull
  public final CellWeekBinding weekFour;

  @NonNull
  public final CellWeekBinding weekOne;

  @NonNull
  public final CellWeekBinding weekSix;

  @NonNull
  public final CellWeekBinding weekThree;

  @NonNull
  public final CellWeekBinding weekTwo;

  private CalendarCellV2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarCellLayout, @NonNull TextView monthTitle,
      @NonNull CellWeekBinding weekFive, @NonNull CellWeekBinding weekFour,
      @NonNull CellWeekBinding weekOne, @NonNull CellWeekBinding weekSix,
      @NonNull CellWeekBinding weekThree, @NonNull CellWeekBinding weekTwo) {
    this.rootView = rootView;
    this.calendarCellLayout = calendarCellLayout;
    this.monthTitle = monthTitle;
    this.weekFive = weekFive;
    this.weekFour = weekFour;
    this.weekOne = weekOne;
    this.weekSix = weekSix;
    this.weekThree = weekThree;
    this.weekTwo = weekTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCellV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarCellV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation. Attaching is done afterwards, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_cell_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCellV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order is calendarCellLayout, monthTitle, then weeks Five, Four, One, Six, Three, Two.
    // With weekSix and weekOne both absent, weekOne is reported because it is checked first.
    missingId: {
      id = R.id.calendarCellLayout;
      LinearLayout calendarCellLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarCellLayout == null) {
        break missingId;
      }

      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.weekFive;
      View weekFive = ViewBindings.findChildViewById(rootView, id);
      if (weekFive == null) {
        break missingId;
      }
      // Each row is bound as soon as it is found. If a later week is missing, the nested bindings
      // already made are dropped along with the failed call.
      CellWeekBinding binding_weekFive = CellWeekBinding.bind(weekFive);

      id = R.id.weekFour;
      View weekFour = ViewBindings.findChildViewById(rootView, id);
      if (weekFour == null) {
        break missingId;
      }
      CellWeekBinding binding_weekFour = CellWeekBinding.bind(weekFour);

      id = R.id.weekOne;
      View weekOne = ViewBindings.findChildViewById(rootView, id);
      if (weekOne == null) {
        break missingId;
      }
      CellWeekBinding binding_weekOne = CellWeekBinding.bind(weekOne);

      id = R.id.weekSix;
      View weekSix = ViewBindings.findChildViewById(rootView, id);
      if (weekSix == null) {
        break missingId;
      }
      CellWeekBinding binding_weekSix = CellWeekBinding.bind(weekSix);

      id = R.id.weekThree;
      View weekThree = ViewBindings.findChildViewById(rootView, id);
      if (weekThree == null) {
        break missingId;
      }
      CellWeekBinding binding_weekThree = CellWeekBinding.bind(weekThree);

      id = R.id.weekTwo;
      View weekTwo = ViewBindings.findChildViewById(rootView, id);
      if (weekTwo == null) {
        break missingId;
      }
      CellWeekBinding binding_weekTwo = CellWeekBinding.bind(weekTwo);

      // The arguments follow the constructor's order, which differs from the One-to-Six reading
      // order, so weeks must be matched by name when editing.
      return new CalendarCellV2Binding((LinearLayout) rootView, calendarCellLayout, monthTitle,
          binding_weekFive, binding_weekFour, binding_weekOne, binding_weekSix, binding_weekThree,
          binding_weekTwo);
    }
    // For example, a missing weekTwo gives Missing required view with ID:
    // com.dorderix.cody:id/weekTwo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
