/*
 * Wraps the header_comment layout, a LinearLayout root with one required TextView, through the
 * same inflate-then-bind path as the other header bindings.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class HeaderCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView beFirstToCommentTextView;

  private HeaderCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView beFirstToCommentTextView) {
    this.rootView = rootView;
    this.beFirstToCommentTextView = beFirstToCommentTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_comment, parent, false);
    // parent must be non-null here, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCommentBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block. The lookup is checked directly, and a missing
    // view throws NullPointerException carrying its full resource name, which ends in
    // id/beFirstToCommentTextView.
    int id = R.id.beFirstToCommentTextView;
    TextView beFirstToCommentTextView = ViewBindings.findChildViewById(rootView, id);
    if (beFirstToCommentTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the bound root to be a LinearLayout; getRoot later returns this same view.
    return new HeaderCommentBinding((LinearLayout) rootView, beFirstToCommentTextView);
  }
}
