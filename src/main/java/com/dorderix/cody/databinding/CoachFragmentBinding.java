/*
 * Gives typed access to the views of the coach screen layout and holds its CoachViewModel
 * variable. Concrete subclasses, one per layout variant, fill the view fields and copy view-model
 * data into the views. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.coach_fragment. The bind overloads attach a binding to a view that was already inflated
 * from that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Some view fields hold null in a variant whose layout
 * lacks that view, so code shared between orientations must check them first.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dorderix.cody.R;
import com.dorderix.cody.view.coach.CoachViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class CoachFragmentBinding extends ViewDataBinding {
  /**
   * Set only in the default variant; the landscape variant passes null here.
   */
  @NonNull
  public final AppBarLayout appBarLayoutTest;

  @NonNull
  public final TextView bio;

  @NonNull
  public final ImageButton coachBack;

  @NonNull
  public final ImageView coachImage;

  @NonNull
  public final TextView coachName;

  @NonNull
  public final ViewPager2 coachPager;

  @NonNull
  public final TabLayout coachTabLayout;

  /**
   * Null in the landscape variant.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView moveWithText;

  /**
   * Null in the landscape variant, like pinnedTitle and separator below.
   */
  @NonNull
  public final ImageButton pinnedBackButton;

  @NonNull
  public final TextView pinnedTitle;

  @NonNull
  public final Button readMoreButton;

  @NonNull
  public final View separator;

  /**
   * Set only in the landscape variant; the default variant passes null.
   */
  @NonNull
  public final Guideline verticalGuide;

  /**
   * Written by the subclasses' setViewModel and read by their executeBindings to fill bio,
   * coachImage, coachName and coverImage.
   */
  @Bindable
  protected CoachViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the base class tracks; both subclasses pass
   * 1, for the coach LiveData. Each view argument is stored as given, so a null from a variant
   * stays null in the final field.
   */
  protected CoachFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayoutTest, TextView bio, ImageButton coachBack, ImageView coachImage,
      TextView coachName, ViewPager2 coachPager, TabLayout coachTabLayout,
      CollapsingToolbarLayout collapsingToolbar, ImageView coverImage, TextView moveWithText,
      ImageButton pinnedBackButton, TextView pinnedTitle, Button readMoreButton, View separator,
      Guideline verticalGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayoutTest = appBarLayoutTest;
    this.bio = bio;
    this.coachBack = coachBack;
    this.coachImage = coachImage;
    this.coachName = coachName;
    this.coachPager = coachPager;
    this.coachTabLayout = coachTabLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coverImage = coverImage;
    this.moveWithText = moveWithText;
    this.pinnedBackButton = pinnedBackButton;
    this.pinnedTitle = pinnedTitle;
    this.readMoreButton = readMoreButton;
    this.separator = separator;
    this.verticalGuide = verticalGuide;
  }

  /**
   * Implementations store the model, set a dirty bit and queue a rebind; they do not write the
   * views immediately.
   */
  public abstract void setViewModel(@Nullable CoachViewModel viewModel);

  @Nullable
  public CoachViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CoachFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.coach_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CoachFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates coach_fragment into root, attaching only when attachToRoot is true,
    // and returns the binding created for the inflated variant.
    return ViewDataBinding.<CoachFragmentBinding>inflateInternal(inflater, R.layout.coach_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CoachFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.coach_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CoachFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CoachFragmentBinding>inflateInternal(inflater, R.layout.coach_fragment, null, false, component);
  }

  public static CoachFragmentBinding bind(@NonNull View view) {
    // The view must have been inflated from coach_fragment, because the lookup below is keyed on
    // that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CoachFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because each variant binding for this layout extends this class.
    return (CoachFragmentBinding)bind(component, view, R.layout.coach_fragment);
  }
}
