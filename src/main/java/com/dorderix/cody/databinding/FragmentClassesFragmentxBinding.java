/*
 * Holds typed references to the views a caller needs from the fragment_classes_fragmentx layout.
 * inflate builds the view tree and passes its root to bind. bind finds each required child by id
 * among the root's descendants and wraps the two included layouts in their own binding objects.
 * Only then does it call the private constructor, so every field is assigned once and none is
 * null. Callers keep the returned object and use getRoot as the fragment's content view.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentClassesFragmentxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyClassesLayoutBinding emptyClassesLayout;

  @NonNull
  public final Button fragClassesxClassesFilterButton;

  @NonNull
  public final RecyclerView fragClassesxRv;

  @NonNull
  public final SwipeRefreshLayout fragClassesxSwp;

  @NonNull
  public final CustomTopIconsBinding toolbar;

  private FragmentClassesFragmentxBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyClassesLayoutBinding emptyClassesLayout,
      @NonNull Button fragClassesxClassesFilterButton, @NonNull RecyclerView fragClassesxRv,
      @NonNull SwipeRefreshLayout fragClassesxSwp, @NonNull CustomTopIconsBinding toolbar) {
    this.rootView = rootView;
    this.emptyClassesLayout = emptyClassesLayout;
    this.fragClassesxClassesFilterButton = fragClassesxClassesFilterButton;
    this.fragClassesxRv = fragClassesxRv;
    this.fragClassesxSwp = fragClassesxSwp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassesFragmentxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have nothing to resolve against,
    // and the view stays unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassesFragmentxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater uses parent only for layout params; the attach
    // happens below through addView, which throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.fragment_classes_fragmentx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassesFragmentxBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      View emptyClassesLayout;
      id = R.id.empty_classes_layout;
      emptyClassesLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyClassesLayout == null) {
        break missingId;
      }
      EmptyClassesLayoutBinding binding_emptyClassesLayout = EmptyClassesLayoutBinding.bind(emptyClassesLayout);

      id = R.id.fragClassesx_classesFilterButton;
      Button fragClassesxClassesFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesxClassesFilterButton == null) {
        break missingId;
      }

      id = R.id.fragClassesx_rv;
      RecyclerView fragClassesxRv = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesxRv == null) {
        break missingId;
      }

      id = R.id.fragClassesx_swp;
      SwipeRefreshLayout fragClassesxSwp = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesxSwp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomTopIconsBinding binding_toolbar = CustomTopIconsBinding.bind(toolbar);

      // Reached only after all five lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentClassesFragmentxBinding((ConstraintLayout) rootView, binding_emptyClassesLayout,
          fragClassesxClassesFilterButton, fragClassesxRv, fragClassesxSwp, binding_toolbar);
    }
    // id still holds the value set just before the failing lookup. For a layout lacking
    // fragClassesx_rv, the message names that id: the two earlier views were found and the two
    // later ones were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
