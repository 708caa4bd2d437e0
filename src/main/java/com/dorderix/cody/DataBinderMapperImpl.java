/*
 * Resolves a layout id, plus the tag on the inflated root view, to one of the binding Impl
 * classes. It also answers the reverse lookups from tag to layout id and from BR id to name.
 * getDataBinder first maps the resource id to a local constant through INTERNAL_LAYOUT_ID_LOOKUP,
 * then compares the tag to choose the variant. The two nested lookup classes hold the reverse
 * tables. collectDependencies adds the baseAdapters library mapper as this mapper's only
 * dependency.
 */
package com.dorderix.cody;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorderix.cody.databinding.CoachFragmentBindingImpl;
import com.dorderix.cody.databinding.CoachFragmentBindingLandImpl;
import com.dorderix.cody.databinding.DownloadsFragmentBindingImpl;
import com.dorderix.cody.databinding.ListItemButtonBindingImpl;
import com.dorderix.cody.databinding.PlayerControlViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the app mapper that the data-binding compiler generates (no generator runs in this
 * build). It maps the four data-binding layouts to their Impl classes; the root view's tag
 * ("layout/coach_fragment_0" or "layout-land/coach_fragment_0") picks the layout variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these four.
   */
  private static final int LAYOUT_COACHFRAGMENT = 1;

  private static final int LAYOUT_DOWNLOADSFRAGMENT = 2;

  private static final int LAYOUT_LISTITEMBUTTON = 3;

  private static final int LAYOUT_PLAYERCONTROLVIEW = 4;

  /**
   * Both coach_fragment variants share one R.layout id, so orientation can only be told apart by
   * the root view's tag.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coach_fragment, LAYOUT_COACHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.downloads_fragment, LAYOUT_DOWNLOADSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_button, LAYOUT_LISTITEMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_control_view, LAYOUT_PLAYERCONTROLVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout falls through to null. A known layout must carry a tag, or the call
    // throws.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_COACHFRAGMENT: {
          // A tag that matches neither variant throws instead of binding a class written for a
          // different view tree.
          if ("layout/coach_fragment_0".equals(tag)) {
            return new CoachFragmentBindingImpl(component, view);
          }
          if ("layout-land/coach_fragment_0".equals(tag)) {
            return new CoachFragmentBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for coach_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_DOWNLOADSFRAGMENT: {
          if ("layout/downloads_fragment_0".equals(tag)) {
            return new DownloadsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for downloads_fragment is invalid. Received: " + tag);
        }
        case LAYOUT_LISTITEMBUTTON: {
          if ("layout/list_item_button_0".equals(tag)) {
            return new ListItemButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_button is invalid. Received: " + tag);
        }
        case LAYOUT_PLAYERCONTROLVIEW: {
          if ("layout/player_control_view_0".equals(tag)) {
            return new PlayerControlViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_control_view is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for layoutId.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the four layouts has a <merge> root, so there is never more than one root view.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag checks above: both coach_fragment tags give
    // R.layout.coach_fragment, and an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than BR._all or BR.viewModel.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is fully qualified because it has the same simple name as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initializes a nested class on first access, so each table is built the first time its
   * method runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/coach_fragment_0", R.layout.coach_fragment);
      sKeys.put("layout-land/coach_fragment_0", R.layout.coach_fragment);
      sKeys.put("layout/downloads_fragment_0", R.layout.downloads_fragment);
      sKeys.put("layout/list_item_button_0", R.layout.list_item_button);
      sKeys.put("layout/player_control_view_0", R.layout.player_control_view);
    }
  }
}
