/*
 * Holds typed references into the cell_mindfulness layout: an image view and a title text view
 * under a ConstraintLayout root. bind resolves both ids, the image first, and throws with the
 * resource name of the first absent one. inflate builds the tree, optionally attaches it to a
 * parent, and then calls bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellMindfulnessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMindfulnessItem;

  @NonNull
  public final TextView tvTitle;

  private CellMindfulnessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMindfulnessItem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMindfulnessItem = ivMindfulnessItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMindfulnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMindfulnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching, so attachment depends only on attachToParent, through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_mindfulness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMindfulnessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds iv_mindfulness_item or
    // tv_title, whichever was missing first; if both are absent, the message names
    // iv_mindfulness_item.
    missingId: {
      id = R.id.iv_mindfulness_item;
      ImageView ivMindfulnessItem = ViewBindings.findChildViewById(rootView, id);
      if (ivMindfulnessItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after both lookups succeed, so a wrong root type shows
      // up as ClassCastException, not as the missing-view error.
      return new CellMindfulnessBinding((ConstraintLayout) rootView, ivMindfulnessItem, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
