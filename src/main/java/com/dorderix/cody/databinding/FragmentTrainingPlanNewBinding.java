/*
 * Binds the views of the fragment_training_plan_new layout to typed public fields so callers need
 * no repeated id lookups. Both inflate overloads inflate the layout and end in bind, and a caller
 * holding an already inflated tree can call bind directly. bind looks up each required id in a
 * fixed order and passes the found views to the private constructor, so every instance holds a
 * full set of references. The first absent id stops the lookups and is reported as a
 * NullPointerException naming that id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.google.android.material.tabs.TabLayout;

/**
 * Instances do not change after creation: every field is final and is set once by the private
 * constructor, and only bind calls that constructor.
 */
public final class FragmentTrainingPlanNewBinding implements ViewBinding {
  /**
   * Typed as the concrete CustomMotionLayout so that getRoot can return that type without a cast
   * at the call site.
   */
  @NonNull
  private final CustomMotionLayout rootView;

  @NonNull
  public final ImageButton backImageViewButton2;

  @NonNull
  public final ImageView fragTrainingPlanCover;

  @NonNull
  public final TabLayout fragTrainingPlanTabLayout;

  @NonNull
  public final ViewPager fragTrainingPlanViewPager;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * looking up an id.
   */
  @NonNull
  public final CustomMotionLayout motion;

  @NonNull
  public final TextView ownerNametextView;

  @NonNull
  public final TextView plusTextView;

  @NonNull
  public final ConstraintLayout subscribeLayout;

  @NonNull
  public final TextView subscribeTextView;

  @NonNull
  public final NestedScrollView tabScrolling;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ProgressBar trainingSubsProgress;

  @NonNull
  public final View view3;

  @NonNull
  public final View whiteBackGround;

  /**
   * Only bind calls this, and only after every lookup has returned a view; it stores the
   * references as given and does no checking of its own.
   */
  private FragmentTrainingPlanNewBinding(@NonNull CustomMotionLayout rootView,
      @NonNull ImageButton backImageViewButton2, @NonNull ImageView fragTrainingPlanCover,
      @NonNull TabLayout fragTrainingPlanTabLayout, @NonNull ViewPager fragTrainingPlanViewPager,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull CustomMotionLayout motion,
      @NonNull TextView ownerNametextView, @NonNull TextView plusTextView,
      @NonNull ConstraintLayout subscribeLayout, @NonNull TextView subscribeTextView,
      @NonNull NestedScrollView tabScrolling, @NonNull TextView titleTextView,
      @NonNull ProgressBar trainingSubsProgress, @NonNull View view3,
      @NonNull View whiteBackGround) {
    this.rootView = rootView;
    this.backImageViewButton2 = backImageViewButton2;
    this.fragTrainingPlanCover = fragTrainingPlanCover;
    this.fragTrainingPlanTabLayout = fragTrainingPlanTabLayout;
    this.fragTrainingPlanViewPager = fragTrainingPlanViewPager;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.motion = motion;
    this.ownerNametextView = ownerNametextView;
    this.plusTextView = plusTextView;
    this.subscribeLayout = subscribeLayout;
    this.subscribeTextView = subscribeTextView;
    this.tabScrolling = tabScrolling;
    this.titleTextView = titleTextView;
    this.trainingSubsProgress = trainingSubsProgress;
    this.view3 = view3;
    this.whiteBackGround = whiteBackGround;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the CustomMotionLayout without casting.
   */
  @Override
  @NonNull
  public CustomMotionLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view comes back unattached, and the layout params
   * of the layout's root are not applied because there is no parent to build them against.
   */
  @NonNull
  public static FragmentTrainingPlanNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root's layout params are generated for it;
   * inflation always uses attachToRoot false, and the view is added by hand afterwards. This keeps
   * the returned view the layout's own root rather than the parent, which bind needs because it
   * casts that root. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static FragmentTrainingPlanNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_training_plan_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that contains these ids, whether or not it came from inflate. Because
   * lookups run in the order below, when several ids are absent the exception names the earliest
   * one in this order.
   */
  @NonNull
  public static FragmentTrainingPlanNewBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backImageViewButton2;
      ImageButton backImageViewButton2 = ViewBindings.findChildViewById(rootView, id);
      if (backImageViewButton2 == null) {
        break missingId;
      }

      id = R.id.frag_training_plan_cover;
      ImageView fragTrainingPlanCover = ViewBindings.findChildViewById(rootView, id);
      if (fragTrainingPlanCover == null) {
        break missingId;
      }

      id = R.id.frag_training_plan_tabLayout;
      TabLayout fragTrainingPlanTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragTrainingPlanTabLayout == null) {
        break missingId;
      }

      id = R.id.frag_training_plan_viewPager;
      ViewPager fragTrainingPlanViewPager = ViewBindings.findChildViewById(rootView, id);
      if (fragTrainingPlanViewPager == null) {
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

      // There is no id check here: the root itself fills motion. A root of any other class throws
      // ClassCastException at this cast, and it does so only after the six earlier lookups have
      // succeeded.
      CustomMotionLayout motion = (CustomMotionLayout) rootView;

      id = R.id.ownerNametextView;
      TextView ownerNametextView = ViewBindings.findChildViewById(rootView, id);
      if (ownerNametextView == null) {
        break missingId;
      }

      id = R.id.plusTextView;
      TextView plusTextView = ViewBindings.findChildViewById(rootView, id);
      if (plusTextView == null) {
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

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.training_subs_progress;
      ProgressBar trainingSubsProgress = ViewBindings.findChildViewById(rootView, id);
      if (trainingSubsProgress == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.whiteBackGround;
      View whiteBackGround = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackGround == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so both fields end up pointing at
      // one view.
      return new FragmentTrainingPlanNewBinding((CustomMotionLayout) rootView, backImageViewButton2,
          fragTrainingPlanCover, fragTrainingPlanTabLayout, fragTrainingPlanViewPager, guideline,
          guideline2, motion, ownerNametextView, plusTextView, subscribeLayout, subscribeTextView,
          tabScrolling, titleTextView, trainingSubsProgress, view3, whiteBackGround);
    }
    // Reached only through a break. getResourceName returns package:type/entry, so a missing title
    // gives "Missing required view with ID: com.dorderix.cody:id/titleTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a complete binding or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
