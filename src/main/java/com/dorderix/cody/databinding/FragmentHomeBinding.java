/*
 * Ties the views of R.layout.fragment_home to typed fields. Both inflate overloads inflate the
 * layout and hand its root to bind, which looks up each id below that root. A required view that
 * is not found aborts binding with a NullPointerException naming its resource, while the two
 * optional views are stored as null. The included survey panel and top-icons toolbar are wrapped
 * by their own bindings' bind, so a view missing inside them fails there instead. An instance only
 * holds references and is built solely through bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.dorderix.cody.view.customviews.AutoScrollViewPager;
import com.dorderix.cody.view.customviews.IndicatorView;

/**
 * The home screen (R.layout.fragment_home, in a portrait and a landscape variant). The variants
 * differ in their root view, and only one of them has indicatorContainer and containerScrollview,
 * so those two fields may be null.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Absent in one layout variant.
   */
  @Nullable
  public final NestedScrollView containerScrollview;

  @NonNull
  public final SwipeRefreshLayout fragHomeXSwp;

  /**
   * Absent in one layout variant.
   */
  @Nullable
  public final View indicatorContainer;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final RecyclerView rvSih;

  @NonNull
  public final TakeSurveyViewBinding takeSurveyView;

  @NonNull
  public final CustomTopIconsBinding toolbar;

  @NonNull
  public final AutoScrollViewPager vpBillboard;

  private FragmentHomeBinding(@NonNull View rootView,
      @Nullable NestedScrollView containerScrollview, @NonNull SwipeRefreshLayout fragHomeXSwp,
      @Nullable View indicatorContainer, @NonNull IndicatorView indicatorView,
      @NonNull RecyclerView rvSih, @NonNull TakeSurveyViewBinding takeSurveyView,
      @NonNull CustomTopIconsBinding toolbar, @NonNull AutoScrollViewPager vpBillboard) {
    this.rootView = rootView;
    this.containerScrollview = containerScrollview;
    this.fragHomeXSwp = fragHomeXSwp;
    this.indicatorContainer = indicatorContainer;
    this.indicatorView = indicatorView;
    this.rvSih = rvSih;
    this.takeSurveyView = takeSurveyView;
    this.toolbar = toolbar;
    this.vpBillboard = vpBillboard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied and the root stays detached
    // from any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself; attaching here instead would
    // make inflate return the parent, and bind would wrap the wrong view. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup first stores its id in id and breaks out of this block on a null
    // result, so the code after the block reports the first missing required view, in the order
    // listed.
    missingId: {
      // Present in one variant only, so a null result is kept.
      id = R.id.container_scrollview;
      NestedScrollView containerScrollview = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragHome_x_swp;
      SwipeRefreshLayout fragHomeXSwp = ViewBindings.findChildViewById(rootView, id);
      if (fragHomeXSwp == null) {
        break missingId;
      }

      // Present in one variant only, so a null result is kept.
      id = R.id.indicator_container;
      View indicatorContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.indicator_view;
      IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.rv_sih;
      RecyclerView rvSih = ViewBindings.findChildViewById(rootView, id);
      if (rvSih == null) {
        break missingId;
      }

      id = R.id.take_survey_view;
      View takeSurveyView = ViewBindings.findChildViewById(rootView, id);
      if (takeSurveyView == null) {
        break missingId;
      }
      // TakeSurveyViewBinding.bind casts the included root to ConstraintLayout and throws for its
      // own missing children.
      TakeSurveyViewBinding binding_takeSurveyView = TakeSurveyViewBinding.bind(takeSurveyView);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomTopIconsBinding binding_toolbar = CustomTopIconsBinding.bind(toolbar);

      id = R.id.vp_billboard;
      AutoScrollViewPager vpBillboard = ViewBindings.findChildViewById(rootView, id);
      if (vpBillboard == null) {
        break missingId;
      }

      // containerScrollview and indicatorContainer may still be null here.
      return new FragmentHomeBinding(rootView, containerScrollview, fragHomeXSwp,
          indicatorContainer, indicatorView, rvSih, binding_takeSurveyView, binding_toolbar,
          vpBillboard);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
