/*
 * Gives typed, non-null references to the views of the header_profile layout, so callers skip
 * repeated lookups. Both inflate forms create the layout and pass its root to bind. bind searches
 * for 36 child ids in a fixed order and stops at the first one it cannot find. When every child is
 * present, the private constructor stores them in final fields next to the root, which getRoot
 * returns. Otherwise bind throws a NullPointerException carrying that id's resource name. Nothing
 * is looked up again later, so the fields describe the view tree as it was at bind time.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HeaderProfileBinding implements ViewBinding {
  /**
   * Outermost view of the layout, kept private because getRoot is its accessor under the
   * ViewBinding interface, with the narrower RelativeLayout return type in place of View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bioTextView;

  /**
   * Declared as plain View, as is logsTabUnderline, so any view class under this id passes bind,
   * and only View methods are available without a cast.
   */
  @NonNull
  public final View calendarTabUnderline;

  @NonNull
  public final TextView calendarTextView;

  @NonNull
  public final RelativeLayout coverImageLayout;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final ImageView emptyPlaceholderBg;

  @NonNull
  public final RelativeLayout emptyProfilePlaceHolder;

  @NonNull
  public final TextView feedPlaceholderTextView;

  @NonNull
  public final TextView followersCountTextView;

  @NonNull
  public final TextView followersTextView;

  @NonNull
  public final RelativeLayout followersView;

  @NonNull
  public final TextView followingCountTextView;

  @NonNull
  public final TextView followingTextView;

  @NonNull
  public final RelativeLayout followingView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView logIcon;

  @NonNull
  public final RelativeLayout logWorkoutLayout;

  @NonNull
  public final TextView logWorkoutTextView;

  @NonNull
  public final View logsTabUnderline;

  @NonNull
  public final ImageView placeHolderImageView;

  @NonNull
  public final TextView placeholderButtonTextView;

  @NonNull
  public final RelativeLayout profileHeaderContainer;

  @NonNull
  public final RelativeLayout profileHeaderLayout;

  @NonNull
  public final ImageView profileLineImageView2;

  @NonNull
  public final TextView profileLocationTextView;

  /**
   * Any Button subclass satisfies this field, including AppCompat or Material buttons that an
   * inflater may put in place of a plain Button tag.
   */
  @NonNull
  public final Button profileSettingButton;

  @NonNull
  public final LinearLayout profileTabsView;

  @NonNull
  public final TextView profileUsernameTextView;

  @NonNull
  public final TextView timeLineTextView;

  @NonNull
  public final RelativeLayout userPhotoLayout;

  /**
   * RoundedImageView is a library class, not a platform one, so the layout must declare that class
   * or a subclass under this id.
   */
  @NonNull
  public final RoundedImageView userProfileImageView;

  @NonNull
  public final TextView websiteTextView;

  @NonNull
  public final TextView workoutCountTextView;

  @NonNull
  public final RelativeLayout workoutView;

  @NonNull
  public final LinearLayout workoutsFollowingFollowersLayout;

  @NonNull
  public final TextView workoutsTextView;

  /**
   * Private, so the only way to build one is bind, which has already null-checked every argument;
   * the constructor itself does no lookups or checks.
   */
  private HeaderProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView bioTextView,
      @NonNull View calendarTabUnderline, @NonNull TextView calendarTextView,
      @NonNull RelativeLayout coverImageLayout, @NonNull ImageView coverImageView,
      @NonNull ImageView emptyPlaceholderBg, @NonNull RelativeLayout emptyProfilePlaceHolder,
      @NonNull TextView feedPlaceholderTextView, @NonNull TextView followersCountTextView,
      @NonNull TextView followersTextView, @NonNull RelativeLayout followersView,
      @NonNull TextView followingCountTextView, @NonNull TextView followingTextView,
      @NonNull RelativeLayout followingView, @NonNull ProgressBar loadingIndicator,
      @NonNull ImageView logIcon, @NonNull RelativeLayout logWorkoutLayout,
      @NonNull TextView logWorkoutTextView, @NonNull View logsTabUnderline,
      @NonNull ImageView placeHolderImageView, @NonNull TextView placeholderButtonTextView,
      @NonNull RelativeLayout profileHeaderContainer, @NonNull RelativeLayout profileHeaderLayout,
      @NonNull ImageView profileLineImageView2, @NonNull TextView profileLocationTextView,
      @NonNull Button profileSettingButton, @NonNull LinearLayout profileTabsView,
      @NonNull TextView profileUsernameTextView, @NonNull TextView timeLineTextView,
      @NonNull RelativeLayout userPhotoLayout, @NonNull RoundedImageView userProfileImageView,
      @NonNull TextView websiteTextView, @NonNull TextView workoutCountTextView,
      @NonNull RelativeLayout workoutView, @NonNull LinearLayout workoutsFollowingFollowersLayout,
      @NonNull TextView workoutsTextView) {
    // Plain reference assignments with no copying; the binding holds these views as long as it
    // lives, so keeping it beyond its view tree keeps the whole tree reachable.
    this.rootView = rootView;
    this.bioTextView = bioTextView;
    this.calendarTabUnderline = calendarTabUnderline;
    this.calendarTextView = calendarTextView;
    this.coverImageLayout = coverImageLayout;
    this.coverImageView = coverImageView;
    this.emptyPlaceholderBg = emptyPlaceholderBg;
    this.emptyProfilePlaceHolder = emptyProfilePlaceHolder;
    this.feedPlaceholderTextView = feedPlaceholderTextView;
    this.followersCountTextView = followersCountTextView;
    this.followersTextView = followersTextView;
    this.followersView = followersView;
    this.followingCountTextView = followingCountTextView;
    this.followingTextView = followingTextView;
    this.followingView = followingView;
    this.loadingIndicator = loadingIndicator;
    this.logIcon = logIcon;
    this.logWorkoutLayout = logWorkoutLayout;
    this.logWorkoutTextView = logWorkoutTextView;
    this.logsTabUnderline = logsTabUnderline;
    this.placeHolderImageView = placeHolderImageView;
    this.placeholderButtonTextView = placeholderButtonTextView;
    this.profileHeaderContainer = profileHeaderContainer;
    this.profileHeaderLayout = profileHeaderLayout;
    this.profileLineImageView2 = profileLineImageView2;
    this.profileLocationTextView = profileLocationTextView;
    this.profileSettingButton = profileSettingButton;
    this.profileTabsView = profileTabsView;
    this.profileUsernameTextView = profileUsernameTextView;
    this.timeLineTextView = timeLineTextView;
    this.userPhotoLayout = userPhotoLayout;
    this.userProfileImageView = userProfileImageView;
    this.websiteTextView = websiteTextView;
    this.workoutCountTextView = workoutCountTextView;
    this.workoutView = workoutView;
    this.workoutsFollowingFollowersLayout = workoutsFollowingFollowersLayout;
    this.workoutsTextView = workoutsTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same instance on each call; every other field is one of its descendants.
    return rootView;
  }

  @NonNull
  public static HeaderProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are dropped and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attaching is left false; the add happens below so that
    // the view passed to bind is always this layout's root, whereas attaching during inflate would
    // return parent instead.
    View root = inflater.inflate(R.layout.header_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the add, so if a child is missing, the exception comes after the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Can wrap a view inflated elsewhere from header_profile; it either returns a binding with every
   * field set or throws, never a partly filled one.
   */
  @NonNull
  public static HeaderProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so when a break exits the block, id still names the
    // failed lookup for the code that follows; the label gives all 36 checks that single exit.
    missingId: {
      id = R.id.bioTextView;
      // findChildViewById searches the root's descendants, never the root itself, and returns null
      // when none has the id; a root that is not a ViewGroup yields null here, so bind would
      // report bioTextView.
      TextView bioTextView = ViewBindings.findChildViewById(rootView, id);
      if (bioTextView == null) {
        break missingId;
      }

      id = R.id.calendarTabUnderline;
      // The result type is inferred from the variable, so a view of a different class under an id
      // fails with ClassCastException at the assignment rather than through the missing-id path.
      View calendarTabUnderline = ViewBindings.findChildViewById(rootView, id);
      if (calendarTabUnderline == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = R.id.coverImageLayout;
      RelativeLayout coverImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverImageLayout == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholderBg;
      ImageView emptyPlaceholderBg = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholderBg == null) {
        break missingId;
      }

      id = R.id.emptyProfilePlaceHolder;
      RelativeLayout emptyProfilePlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfilePlaceHolder == null) {
        break missingId;
      }

      id = R.id.feedPlaceholderTextView;
      TextView feedPlaceholderTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedPlaceholderTextView == null) {
        break missingId;
      }

      id = R.id.followersCountTextView;
      TextView followersCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersCountTextView == null) {
        break missingId;
      }

      id = R.id.followersTextView;
      TextView followersTextView = ViewBindings.findChildViewById(rootView, id);
      if (followersTextView == null) {
        break missingId;
      }

      id = R.id.followersView;
      RelativeLayout followersView = ViewBindings.findChildViewById(rootView, id);
      if (followersView == null) {
        break missingId;
      }

      id = R.id.followingCountTextView;
      TextView followingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (followingCountTextView == null) {
        break missingId;
      }

      id = R.id.followingTextView;
      TextView followingTextView = ViewBindings.findChildViewById(rootView, id);
      if (followingTextView == null) {
        break missingId;
      }

      id = R.id.followingView;
      RelativeLayout followingView = ViewBindings.findChildViewById(rootView, id);
      if (followingView == null) {
        break missingId;
      }

      // Order decides what gets reported: if loadingIndicator and websiteTextView were both
      // absent, the message would name loadingIndicator, whose check runs first.
      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.logIcon;
      ImageView logIcon = ViewBindings.findChildViewById(rootView, id);
      if (logIcon == null) {
        break missingId;
      }

      id = R.id.logWorkoutLayout;
      RelativeLayout logWorkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logWorkoutLayout == null) {
        break missingId;
      }

      id = R.id.logWorkoutTextView;
      TextView logWorkoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (logWorkoutTextView == null) {
        break missingId;
      }

      id = R.id.logsTabUnderline;
      View logsTabUnderline = ViewBindings.findChildViewById(rootView, id);
      if (logsTabUnderline == null) {
        break missingId;
      }

      id = R.id.placeHolderImageView;
      ImageView placeHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (placeHolderImageView == null) {
        break missingId;
      }

      id = R.id.placeholderButtonTextView;
      TextView placeholderButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderButtonTextView == null) {
        break missingId;
      }

      id = R.id.profileHeaderContainer;
      RelativeLayout profileHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderContainer == null) {
        break missingId;
      }

      id = R.id.profileHeaderLayout;
      RelativeLayout profileHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderLayout == null) {
        break missingId;
      }

      id = R.id.profileLineImageView2;
      ImageView profileLineImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (profileLineImageView2 == null) {
        break missingId;
      }

      id = R.id.profileLocationTextView;
      TextView profileLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileLocationTextView == null) {
        break missingId;
      }

      id = R.id.profileSettingButton;
      Button profileSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingButton == null) {
        break missingId;
      }

      id = R.id.profileTabsView;
      LinearLayout profileTabsView = ViewBindings.findChildViewById(rootView, id);
      if (profileTabsView == null) {
        break missingId;
      }

      id = R.id.profileUsernameTextView;
      TextView profileUsernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileUsernameTextView == null) {
        break missingId;
      }

      id = R.id.timeLineTextView;
      TextView timeLineTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineTextView == null) {
        break missingId;
      }

      id = R.id.userPhotoLayout;
      RelativeLayout userPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.userProfileImageView;
      RoundedImageView userProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImageView == null) {
        break missingId;
      }

      id = R.id.websiteTextView;
      TextView websiteTextView = ViewBindings.findChildViewById(rootView, id);
      if (websiteTextView == null) {
        break missingId;
      }

      id = R.id.workoutCountTextView;
      TextView workoutCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutCountTextView == null) {
        break missingId;
      }

      id = R.id.workoutView;
      RelativeLayout workoutView = ViewBindings.findChildViewById(rootView, id);
      if (workoutView == null) {
        break missingId;
      }

      // Field names match the resource ids one for one, so an id renamed in the layout changes
      // both this R.id constant and the field that callers use.
      id = R.id.workoutsFollowingFollowersLayout;
      LinearLayout workoutsFollowingFollowersLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutsFollowingFollowersLayout == null) {
        break missingId;
      }

      // Last check; if it passes, no break has run and control goes on to construct the binding.
      id = R.id.workoutsTextView;
      TextView workoutsTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutsTextView == null) {
        break missingId;
      }

      // Reached only after all 36 lookups succeed; the root cast still throws ClassCastException
      // when the outermost element is not a RelativeLayout.
      return new HeaderProfileBinding((RelativeLayout) rootView, bioTextView, calendarTabUnderline,
          calendarTextView, coverImageLayout, coverImageView, emptyPlaceholderBg,
          emptyProfilePlaceHolder, feedPlaceholderTextView, followersCountTextView,
          followersTextView, followersView, followingCountTextView, followingTextView, followingView,
          loadingIndicator, logIcon, logWorkoutLayout, logWorkoutTextView, logsTabUnderline,
          placeHolderImageView, placeholderButtonTextView, profileHeaderContainer,
          profileHeaderLayout, profileLineImageView2, profileLocationTextView, profileSettingButton,
          profileTabsView, profileUsernameTextView, timeLineTextView, userPhotoLayout,
          userProfileImageView, websiteTextView, workoutCountTextView, workoutView,
          workoutsFollowingFollowersLayout, workoutsTextView);
    }
    // This is the full resource name, for example "com.dorderix.cody:id/bioTextView". An id unknown to
    // these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never check the result for null; with logIcon absent, the
    // message is the fixed prefix followed by a resource name ending in id/logIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
