/*
 * Binds cell_main_category, whose RelativeLayout root holds a title TextView. bind looks up only
 * the title by id and reuses the root itself as containerLayout, so the title is the only id that
 * can fail. inflate creates the tree, attaches it if asked, and passes it to bind.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CellMainCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryTitleTextView;

  @NonNull
  public final RelativeLayout containerLayout;

  private CellMainCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryTitleTextView, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.categoryTitleTextView = categoryTitleTextView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is done by addView afterwards, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.cell_main_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned only once here, so leaving the block always means categoryTitleTextView was
    // not found beneath the root.
    missingId: {
      id = R.id.categoryTitleTextView;
      TextView categoryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      // The root itself serves as containerLayout, so getRoot and containerLayout return the same
      // object; a root that is not a RelativeLayout throws ClassCastException here, before the
      // binding is built.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      return new CellMainCategoryBinding((RelativeLayout) rootView, categoryTitleTextView,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
