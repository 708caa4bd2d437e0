/*
 * Gives typed, non-null references to the views of the fragment_plan_entry2 layout, whose root is
 * a CustomMotionLayout. Both inflate methods inflate that layout and pass the root to bind, which
 * checks every required id in a fixed order and is the only caller of the private constructor. The
 * root is exposed twice, through getRoot and through the fragPlanEntryMotion field. The view with
 * id toolbar is exposed only as a SimpleToolbarBinding. Once built, the fields never change, so
 * the binding stays tied to one inflated tree, and any absent id stops binding with a
 * NullPointerException that names it.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dorderix.cody.R;
import com.dorderix.cody.view.customviews.CustomMotionLayout;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.google.android.material.tabs.TabLayout;

/**
 * Every view field is public, final and marked non-null, and bind refuses to build an instance
 * unless each one was found.
 */
public final class FragmentPlanEntry2Binding implements ViewBinding {
  /**
   * Same object as fragPlanEntryMotion; both come from the single rootView passed to bind.
   */
  @NonNull
  private final CustomMotionLayout rootView;

  @NonNull
  public final ImageView backImageViewButton;

  @NonNull
  public final ConstraintLayout coachInfoView;

  @NonNull
  public final FrameLayout dataInitProgressBar;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final TextView durationText;

  /**
   * Typed as plain View, so a view of any class with id firstSeparator satisfies bind; callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View firstSeparator;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot always
   * return the same CustomMotionLayout.
   */
  @NonNull
  public final CustomMotionLayout fragPlanEntryMotion;

  @NonNull
  public final ProgressBar fragPlanEntryPracticeProgress;

  @NonNull
  public final TabLayout fragPlanEntryTabLayout;

  @NonNull
  public final ViewPager fragPlanEntryViewPager;

  /**
   * The ids guideline and guideline2 also appear in FragmentOverViewBinding; each binding searches
   * only within its own root, so the two never mix.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView lockImageView;

  @NonNull
  public final ImageView lockedImageView;

  @NonNull
  public final ConstraintLayout lockedLayout;

  @NonNull
  public final View lockedOverlayView;

  @NonNull
  public final ImageView mediaButton;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final RelativeLayout mediaView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView planEntryTitle;

  @NonNull
  public final TextView planTitleTextView;

  @NonNull
  public final TextView plusTextView;

  /**
   * ProgressPieView comes from an outside library; the view with id progressIndicatorBlue must be
   * that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressPieView progressIndicatorBlue;

  @NonNull
  public final TextView startTrialTodayTextView;

  @NonNull
  public final ConstraintLayout subscribeLayout;

  @NonNull
  public final TextView subscribeTextView;

  @NonNull
  public final NestedScrollView tabScrolling;

  /**
   * Holds the nested binding returned by SimpleToolbarBinding.bind for the view with id toolbar,
   * not the view itself. FragmentMyPracticeBinding uses the same id with a different binding type.
   */
  @NonNull
  public final SimpleToolbarBinding toolbar;

  @NonNull
  public final TextView unlockClassTextView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final FrameLayout videoPlayerContainer;

  /**
   * Only bind calls this, once every lookup has succeeded. Arguments are positional and many share
   * a type such as TextView or ImageView, so swapping two of them still compiles but wires fields
   * to the wrong views. Keep the call in bind in this exact order.
   */
  private FragmentPlanEntry2Binding(@NonNull CustomMotionLayout rootView,
      @NonNull ImageView backImageViewButton, @NonNull ConstraintLayout coachInfoView,
      @NonNull FrameLayout dataInitProgressBar, @NonNull ImageView downloadButton,
      @NonNull TextView durationText, @NonNull View firstSeparator,
      @NonNull CustomMotionLayout fragPlanEntryMotion,
      @NonNull ProgressBar fragPlanEntryPracticeProgress, @NonNull TabLayout fragPlanEntryTabLayout,
      @NonNull ViewPager fragPlanEntryViewPager, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ImageView lockImageView,
      @NonNull ImageView lockedImageView, @NonNull ConstraintLayout lockedLayout,
      @NonNull View lockedOverlayView, @NonNull ImageView mediaButton,
      @NonNull ImageView mediaImageView, @NonNull RelativeLayout mediaView,
      @NonNull View overlayView, @NonNull TextView planEntryTitle,
      @NonNull TextView planTitleTextView, @NonNull TextView plusTextView,
      @NonNull ProgressPieView progressIndicatorBlue, @NonNull TextView startTrialTodayTextView,
      @NonNull ConstraintLayout subscribeLayout, @NonNull TextView subscribeTextView,
      @NonNull NestedScrollView tabScrolling, @NonNull SimpleToolbarBinding toolbar,
      @NonNull TextView unlockClassTextView, @NonNull TextView userNameTextView,
      @NonNull FrameLayout videoPlayerContainer) {
    this.rootView = rootView;
    this.backImageViewButton = backImageViewButton;
    this.coachInfoView = coachInfoView;
    this.dataInitProgressBar = dataInitProgressBar;
    this.downloadButton = downloadButton;
    this.durationText = durationText;
    this.firstSeparator = firstSeparator;
    this.fragPlanEntryMotion = fragPlanEntryMotion;
    this.fragPlanEntryPracticeProgress = fragPlanEntryPracticeProgress;
    this.fragPlanEntryTabLayout = fragPlanEntryTabLayout;
    this.fragPlanEntryViewPager = fragPlanEntryViewPager;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.lockImageView = lockImageView;
    this.lockedImageView = lockedImageView;
    this.lockedLayout = lockedLayout;
    this.lockedOverlayView = lockedOverlayView;
    this.mediaButton = mediaButton;
    this.mediaImageView = mediaImageView;
    this.mediaView = mediaView;
    this.overlayView = overlayView;
    this.planEntryTitle = planEntryTitle;
    this.planTitleTextView = planTitleTextView;
    this.plusTextView = plusTextView;
    this.progressIndicatorBlue = progressIndicatorBlue;
    this.startTrialTodayTextView = startTrialTodayTextView;
    this.subscribeLayout = subscribeLayout;
    this.subscribeTextView = subscribeTextView;
    this.tabScrolling = tabScrolling;
    this.toolbar = toolbar;
    this.unlockClassTextView = unlockClassTextView;
    this.userNameTextView = userNameTextView;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  /**
   * The return type narrows ViewBinding's View to CustomMotionLayout, so callers holding this
   * class need no cast.
   */
  @Override
  @NonNull
  public CustomMotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanEntry2Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanEntry2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own CustomMotionLayout rather
    // than the parent, which bind needs for its root cast.
    View root = inflater.inflate(R.layout.fragment_plan_entry2, parent, false);
    // A true flag with a null parent throws NullPointerException at addView; the view is added
    // only once inflation has finished.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanEntry2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the constructor's field order, and the first null breaks out with id set to
    // that lookup's id, so only the first absent view is reported even if several are absent.
    // Example: with backImageViewButton found and coachInfoView absent, id is R.id.coachInfoView
    // and nothing after it is searched.
    missingId: {
      id = R.id.backImageViewButton;
      ImageView backImageViewButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageViewButton == null) {
        break missingId;
      }

      id = R.id.coachInfoView;
      ConstraintLayout coachInfoView = ViewBindings.findChildViewById(rootView, id);
      if (coachInfoView == null) {
        break missingId;
      }

      id = R.id.dataInitProgressBar;
      FrameLayout dataInitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dataInitProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      // The id duration_text differs in form from the field name durationText; renaming the id in
      // the layout means updating this constant, not the field.
      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.firstSeparator;
      View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a
      // CustomMotionLayout throws ClassCastException at once and later ids are never checked. id
      // is not changed because no lookup happens.
      CustomMotionLayout fragPlanEntryMotion = (CustomMotionLayout) rootView;

      id = R.id.frag_plan_Entry_practice_progress;
      ProgressBar fragPlanEntryPracticeProgress = ViewBindings.findChildViewById(rootView, id);
      if (fragPlanEntryPracticeProgress == null) {
        break missingId;
      }

      // The TabLayout and the ViewPager are only found here; bind does not link them to each
      // other.
      id = R.id.frag_plan_entry_tabLayout;
      TabLayout fragPlanEntryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragPlanEntryTabLayout == null) {
        break missingId;
      }

      id = R.id.frag_plan_entry_viewPager;
      ViewPager fragPlanEntryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragPlanEntryViewPager == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.lockImageView;
      ImageView lockImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockImageView == null) {
        break missingId;
      }

      id = R.id.lockedImageView;
      ImageView lockedImageView = ViewBindings.findChildViewById(rootView, id);
      if (lockedImageView == null) {
        break missingId;
      }

      id = R.id.lockedLayout;
      ConstraintLayout lockedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockedLayout == null) {
        break missingId;
      }

      id = R.id.lockedOverlayView;
      View lockedOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (lockedOverlayView == null) {
        break missingId;
      }

      id = R.id.mediaButton;
      ImageView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.mediaImageView;
      ImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.mediaView;
      RelativeLayout mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.overlayView;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.planEntryTitle;
      TextView planEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (planEntryTitle == null) {
        break missingId;
      }

      id = R.id.planTitleTextView;
      TextView planTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTextView == null) {
        break missingId;
      }

      id = R.id.plusTextView;
      TextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
        break missingId;
      }

      id = R.id.progressIndicatorBlue;
      ProgressPieView progressIndicatorBlue = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorBlue == null) {
        break missingId;
      }

      id = R.id.startTrialTodayTextView;
      TextView startTrialTodayTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTrialTodayTextView == null) {
        break missingId;
      }

      id = R.id.subscribeLayout;
      ConstraintLayout subscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLayout == null) {
        break missingId;
      }

      id = R.id.subscribeTextView;
      TextView subscribeTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTextView == null) {
        break missingId;
      }

      id = R.id.tab_scrolling;
      NestedScrollView tabScrolling = ViewBindings.findChildViewById(rootView, id);
      if (tabScrolling == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, then wrapped by SimpleToolbarBinding.bind, whose result is what the
      // constructor stores.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      SimpleToolbarBinding binding_toolbar = SimpleToolbarBinding.bind(toolbar);

      id = R.id.unlockClassTextView;
      TextView unlockClassTextView = ViewBindings.findChildViewById(rootView, id);
      if (unlockClassTextView == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.videoPlayerContainer;
      FrameLayout videoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerContainer == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root cast already succeeded at the
      // fragPlanEntryMotion step, so it cannot fail here, and the first and eighth arguments are
      // the same object.
      return new FragmentPlanEntry2Binding((CustomMotionLayout) rootView, backImageViewButton,
          coachInfoView, dataInitProgressBar, downloadButton, durationText, firstSeparator,
          fragPlanEntryMotion, fragPlanEntryPracticeProgress, fragPlanEntryTabLayout,
          fragPlanEntryViewPager, guideline, guideline2, lockImageView, lockedImageView,
          lockedLayout, lockedOverlayView, mediaButton, mediaImageView, mediaView, overlayView,
          planEntryTitle, planTitleTextView, plusTextView, progressIndicatorBlue,
          startTrialTodayTextView, subscribeLayout, subscribeTextView, tabScrolling, binding_toolbar,
          unlockClassTextView, userNameTextView, videoPlayerContainer);
    }
    // id holds the failed lookup's id; getResourceName gives its package:id/name form, so the
    // message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
