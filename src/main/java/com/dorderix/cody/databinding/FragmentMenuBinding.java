/*
 * Binds the fragment_menu layout, whose root LinearLayout holds a back button, several text
 * entries, a notification indicator image and a free-trial RelativeLayout with its Button. bind
 * searches for each child id in the order written and otherwise builds the instance through the
 * private constructor. The first missing child is reported through a NullPointerException carrying
 * its resource name. menuContainer is not searched for, because it is the root itself, so
 * getRoot() and menuContainer return the same LinearLayout.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView communityTextView;

  @NonNull
  public final TextView downloadsTextView;

  @NonNull
  public final RelativeLayout freeTrialLayout;

  @NonNull
  public final TextView getHelpTextView;

  @NonNull
  public final TextView logoutTextView;

  /**
   * The same object as the private rootView, so a change made through either affects one view.
   */
  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final TextView myProfileTextView;

  @NonNull
  public final ImageView notificationIndicatorImage;

  @NonNull
  public final TextView notificationTextView;

  @NonNull
  public final TextView settingsTextView;

  @NonNull
  public final Button startFreeTrialButton;

  /**
   * Takes rootView and menuContainer as separate arguments, although bind passes the same view for
   * both.
   */
  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView communityTextView, @NonNull TextView downloadsTextView,
      @NonNull RelativeLayout freeTrialLayout, @NonNull TextView getHelpTextView,
      @NonNull TextView logoutTextView, @NonNull LinearLayout menuContainer,
      @NonNull TextView myProfileTextView, @NonNull ImageView notificationIndicatorImage,
      @NonNull TextView notificationTextView, @NonNull TextView settingsTextView,
      @NonNull Button startFreeTrialButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.communityTextView = communityTextView;
    this.downloadsTextView = downloadsTextView;
    this.freeTrialLayout = freeTrialLayout;
    this.getHelpTextView = getHelpTextView;
    this.logoutTextView = logoutTextView;
    this.menuContainer = menuContainer;
    this.myProfileTextView = myProfileTextView;
    this.notificationIndicatorImage = notificationIndicatorImage;
    this.notificationTextView = notificationTextView;
    this.settingsTextView = settingsTextView;
    this.startFreeTrialButton = startFreeTrialButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout bind received, which is also the menuContainer field.
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflated LinearLayout, not the parent, reaches bind. The
    // parent still gives the root its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a caller passing true must supply one.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // With several children absent, only the first in this order is named. For example, missing
    // both backButton and settingsTextView reports backButton.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.communityTextView;
      TextView communityTextView = ViewBindings.findChildViewById(rootView, id);
      if (communityTextView == null) {
        break missingId;
      }

      id = R.id.downloadsTextView;
      TextView downloadsTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadsTextView == null) {
        break missingId;
      }

      id = R.id.freeTrialLayout;
      RelativeLayout freeTrialLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialLayout == null) {
        break missingId;
      }

      id = R.id.getHelpTextView;
      TextView getHelpTextView = ViewBindings.findChildViewById(rootView, id);
      if (getHelpTextView == null) {
        break missingId;
      }

      id = R.id.logoutTextView;
      TextView logoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoutTextView == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root is cast here instead of
      // being looked up. A root that is not a LinearLayout throws ClassCastException at this
      // point, before the remaining lookups run.
      LinearLayout menuContainer = (LinearLayout) rootView;

      id = R.id.myProfileTextView;
      TextView myProfileTextView = ViewBindings.findChildViewById(rootView, id);
      if (myProfileTextView == null) {
        break missingId;
      }

      id = R.id.notificationIndicatorImage;
      // Required like every other child. Removing it from the layout makes bind throw rather than
      // leave the field null.
      ImageView notificationIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicatorImage == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TextView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.settingsTextView;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      id = R.id.startFreeTrialButton;
      Button startFreeTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (startFreeTrialButton == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and through menuContainer.
      return new FragmentMenuBinding((LinearLayout) rootView, backButton, communityTextView,
          downloadsTextView, freeTrialLayout, getHelpTextView, logoutTextView, menuContainer,
          myProfileTextView, notificationIndicatorImage, notificationTextView, settingsTextView,
          startFreeTrialButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
