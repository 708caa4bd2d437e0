/*
 * Binds the fragment_calendar layout, which embeds a header wrapped in its own
 * HeaderCalendarBinding beside a ListView and a plain background View. inflate builds the tree and
 * passes its root to bind. bind finds each child in turn and binds the header view through the
 * nested binding class. It then returns the holder, or throws naming the first view it could not
 * find.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the header's binding class, not a View; bind builds it from the view found under
   * calendarHeader.
   */
  @NonNull
  public final HeaderCalendarBinding calendarHeader;

  @NonNull
  public final ListView calendarListView;

  @NonNull
  public final View whiteBackground;

  /**
   * Private; every instance comes from bind with all three parts present.
   */
  private FragmentCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull HeaderCalendarBinding calendarHeader, @NonNull ListView calendarListView,
      @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.calendarHeader = calendarHeader;
    this.calendarListView = calendarListView;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Order matters for errors: with calendarListView and whiteBackground both missing, only
    // calendarListView is named.
    missingId: {
      id = R.id.calendarHeader;
      View calendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeader == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the list and background are looked up;
      // if this call throws, the later lookups never run.
      HeaderCalendarBinding binding_calendarHeader = HeaderCalendarBinding.bind(calendarHeader);

      id = R.id.calendarListView;
      ListView calendarListView = ViewBindings.findChildViewById(rootView, id);
      if (calendarListView == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      // Declared as plain View, so any view class under whiteBackground is accepted.
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentCalendarBinding((RelativeLayout) rootView, binding_calendarHeader,
          calendarListView, whiteBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
