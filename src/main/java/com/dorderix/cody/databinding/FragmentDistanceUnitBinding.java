/*
 * Binds the fragment_distance_unit layout, whose root is a LinearLayout holding a container plus a
 * layout, text view and ImageView each for kilometers and miles. inflate creates the tree and
 * hands the root to bind. bind resolves seven descendants in order and stops at the first missing
 * one with a NullPointerException naming its id. Only when all seven are found does it call the
 * private constructor, so every public field is set and non-null.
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

public final class FragmentDistanceUnitBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found among the root's descendants, so it is never the same object as rootView even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout distanceUnitContainer;

  @NonNull
  public final LinearLayout kilometersLayout;

  @NonNull
  public final TextView kilometersTextView;

  @NonNull
  public final ImageView kmCheckedImageView;

  /**
   * kmCheckedImageView and milesCheckedImageView are looked up as two separate ImageViews; nothing
   * here sets either one's state, which is left to whoever holds the binding.
   */
  @NonNull
  public final ImageView milesCheckedImageView;

  @NonNull
  public final LinearLayout milesLayout;

  @NonNull
  public final TextView milesTextView;

  private FragmentDistanceUnitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout distanceUnitContainer, @NonNull LinearLayout kilometersLayout,
      @NonNull TextView kilometersTextView, @NonNull ImageView kmCheckedImageView,
      @NonNull ImageView milesCheckedImageView, @NonNull LinearLayout milesLayout,
      @NonNull TextView milesTextView) {
    this.rootView = rootView;
    this.distanceUnitContainer = distanceUnitContainer;
    this.kilometersLayout = kilometersLayout;
    this.kilometersTextView = kilometersTextView;
    this.kmCheckedImageView = kmCheckedImageView;
    this.milesCheckedImageView = milesCheckedImageView;
    this.milesLayout = milesLayout;
    this.milesTextView = milesTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDistanceUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDistanceUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; with attachToParent true, addView below runs on
    // parent and throws NullPointerException if it is null.
    View root = inflater.inflate(R.layout.fragment_distance_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDistanceUnitBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // id is reassigned before each search so that, after a break, it names the view that was not
      // found; a layout lacking milesLayout reports milesLayout and skips milesTextView.
      id = R.id.distanceUnitContainer;
      LinearLayout distanceUnitContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitContainer == null) {
        break missingId;
      }

      id = R.id.kilometersLayout;
      LinearLayout kilometersLayout = ViewBindings.findChildViewById(rootView, id);
      if (kilometersLayout == null) {
        break missingId;
      }

      id = R.id.kilometersTextView;
      TextView kilometersTextView = ViewBindings.findChildViewById(rootView, id);
      if (kilometersTextView == null) {
        break missingId;
      }

      id = R.id.kmCheckedImageView;
      ImageView kmCheckedImageView = ViewBindings.findChildViewById(rootView, id);
      if (kmCheckedImageView == null) {
        break missingId;
      }

      id = R.id.milesCheckedImageView;
      ImageView milesCheckedImageView = ViewBindings.findChildViewById(rootView, id);
      if (milesCheckedImageView == null) {
        break missingId;
      }

      id = R.id.milesLayout;
      LinearLayout milesLayout = ViewBindings.findChildViewById(rootView, id);
      if (milesLayout == null) {
        break missingId;
      }

      id = R.id.milesTextView;
      TextView milesTextView = ViewBindings.findChildViewById(rootView, id);
      if (milesTextView == null) {
        break missingId;
      }

      // Reached only with all seven lookups non-null; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentDistanceUnitBinding((LinearLayout) rootView, distanceUnitContainer,
          kilometersLayout, kilometersTextView, kmCheckedImageView, milesCheckedImageView,
          milesLayout, milesTextView);
    }
    // Converts the failing id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
