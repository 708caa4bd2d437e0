/*
 * Gives typed, non-null references to the views of the fragment_over_view layout, whose root is a
 * ConstraintLayout. Inflation and bind share one path: the inflate methods feed their root to
 * bind, which requires four ids and builds the instance only when every one is found.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentOverViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragOverviewList;

  /**
   * Both Guideline fields are required like every other view, so removing either id from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ProgressBar progressBar2;

  private FragmentOverViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragOverviewList, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.fragOverviewList = fragOverviewList;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; with attachToParent true a non-null parent is
    // required, else addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_over_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each absent id breaks out at once with id left on it. For example, with frag_overview_list
    // present and guideline absent, id is R.id.guideline when the error step builds its message,
    // and guideline2 and progressBar2 are never searched.
    missingId: {
      id = R.id.frag_overview_list;
      RecyclerView fragOverviewList = ViewBindings.findChildViewById(rootView, id);
      if (fragOverviewList == null) {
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

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type throws ClassCastException here.
      return new FragmentOverViewBinding((ConstraintLayout) rootView, fragOverviewList, guideline,
          guideline2, progressBar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
