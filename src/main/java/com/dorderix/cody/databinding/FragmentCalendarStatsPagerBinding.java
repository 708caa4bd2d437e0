/*
 * Binds the fragment_calendar_stats_pager layout, which has a calendar tab and a stats tab above a
 * FrameLayout container. Each tab has a container, a label and an underline view. inflate builds
 * the tree and passes the root to bind. bind looks up all seven children in a fixed order and
 * returns an immutable holder rooted at a LinearLayout. If any child is absent, bind stops at the
 * first one and throws with its resource name.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentCalendarStatsPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The calendar tab is exposed as a container, a label and an underline, and the stats fields
   * below follow the same three-part shape.
   */
  @NonNull
  public final RelativeLayout calendarTabLayout;

  @NonNull
  public final TextView calendarTextView;

  @NonNull
  public final View calendarUnderline;

  @NonNull
  public final RelativeLayout statsTabLayout;

  @NonNull
  public final TextView statsTextView;

  @NonNull
  public final View statsUnderline;

  /**
   * Container found by id only; the binding adds no behaviour to it.
   */
  @NonNull
  public final FrameLayout tabFragmentsFrame;

  /**
   * Private and all fields final, so a binding reflects the views found when bind ran; a
   * re-inflated layout needs a new binding.
   */
  private FragmentCalendarStatsPagerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout calendarTabLayout, @NonNull TextView calendarTextView,
      @NonNull View calendarUnderline, @NonNull RelativeLayout statsTabLayout,
      @NonNull TextView statsTextView, @NonNull View statsUnderline,
      @NonNull FrameLayout tabFragmentsFrame) {
    this.rootView = rootView;
    this.calendarTabLayout = calendarTabLayout;
    this.calendarTextView = calendarTextView;
    this.calendarUnderline = calendarUnderline;
    this.statsTabLayout = statsTabLayout;
    this.statsTextView = statsTextView;
    this.statsUnderline = statsUnderline;
    this.tabFragmentsFrame = tabFragmentsFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarStatsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no parent-generated layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarStatsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_calendar_stats_pager, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarStatsPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks follow the constructor's order. With statsTextView and tabFragmentsFrame both
    // missing, the first break leaves id at statsTextView, and only that name is reported.
    missingId: {
      id = R.id.calendarTabLayout;
      RelativeLayout calendarTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarTabLayout == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.calendarUnderline;
      View calendarUnderline = ViewBindings.findChildViewById(rootView, id);
      if (calendarUnderline == null) {
        break missingId;
      }

      id = R.id.statsTabLayout;
      RelativeLayout statsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsTabLayout == null) {
        break missingId;
      }

      id = R.id.statsTextView;
      TextView statsTextView = ViewBindings.findChildViewById(rootView, id);
      if (statsTextView == null) {
        break missingId;
      }

      id = R.id.statsUnderline;
      View statsUnderline = ViewBindings.findChildViewById(rootView, id);
      if (statsUnderline == null) {
        break missingId;
      }

      id = R.id.tabFragmentsFrame;
      FrameLayout tabFragmentsFrame = ViewBindings.findChildViewById(rootView, id);
      if (tabFragmentsFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentCalendarStatsPagerBinding((LinearLayout) rootView, calendarTabLayout,
          calendarTextView, calendarUnderline, statsTabLayout, statsTextView, statsUnderline,
          tabFragmentsFrame);
    }
    // Resources.getResourceName gives the package:type/entry form, so the message names the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
