/*
 * Binds cell_mindfulness_container, a ConstraintLayout root with a RecyclerView and a title
 * TextView. The binding only hands out these views and sets no adapter or layout manager on the
 * RecyclerView, so the caller has to configure it. bind checks rv_mindfulness and then
 * tv_mindfulness_title, and reports the first absent id by name.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellMindfulnessContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMindfulness;

  @NonNull
  public final TextView tvMindfulnessTitle;

  private CellMindfulnessContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMindfulness, @NonNull TextView tvMindfulnessTitle) {
    this.rootView = rootView;
    this.rvMindfulness = rvMindfulness;
    this.tvMindfulnessTitle = tvMindfulnessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMindfulnessContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMindfulnessContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached with parent's layout params, then adds the view to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_mindfulness_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMindfulnessContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A binding exists only if both lookups succeed; leaving the block means one of them returned
    // null, and id tells which.
    missingId: {
      id = R.id.rv_mindfulness;
      RecyclerView rvMindfulness = ViewBindings.findChildViewById(rootView, id);
      if (rvMindfulness == null) {
        break missingId;
      }

      id = R.id.tv_mindfulness_title;
      TextView tvMindfulnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMindfulnessTitle == null) {
        break missingId;
      }

      return new CellMindfulnessContainerBinding((ConstraintLayout) rootView, rvMindfulness,
          tvMindfulnessTitle);
    }
    // The NullPointerException carries the resolved name, which puts the failing layout entry in
    // the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
