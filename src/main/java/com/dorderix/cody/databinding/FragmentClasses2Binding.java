/*
 * Binds the fragment_classes2 layout. It exposes a RecyclerView, two Guidelines, a ProgressPieView
 * from an outside library and a group of download views as typed fields. inflate builds the tree
 * and passes the root to bind. bind resolves nine required children in a fixed order, casts the
 * root to ConstraintLayout and returns the holder. The first child not found stops bind and is
 * named in a NullPointerException, so no partly filled binding is ever returned.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.filippudak.ProgressPieView.ProgressPieView;

public final class FragmentClasses2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView downloadButton;

  @NonNull
  public final ImageView downloadButtonIcon;

  @NonNull
  public final TextView downloadButtonText;

  /**
   * Generated from the id download_click; underscored ids become camelCase fields, as
   * frag_classes_rv_classes does below.
   */
  @NonNull
  public final ConstraintLayout downloadClick;

  @NonNull
  public final RecyclerView fragClassesRvClasses;

  /**
   * Guidelines are required like any other view, so removing either from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  /**
   * Its type comes from the ProgressPieView library, so the layout and this class both depend on
   * that library.
   */
  @NonNull
  public final ProgressPieView progressIndicatorBlue;

  @NonNull
  public final RelativeLayout relativeLayout3;

  /**
   * Private: instances come only from bind, with all nine views present.
   */
  private FragmentClasses2Binding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView downloadButton, @NonNull ImageView downloadButtonIcon,
      @NonNull TextView downloadButtonText, @NonNull ConstraintLayout downloadClick,
      @NonNull RecyclerView fragClassesRvClasses, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull ProgressPieView progressIndicatorBlue,
      @NonNull RelativeLayout relativeLayout3) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.downloadButtonIcon = downloadButtonIcon;
    this.downloadButtonText = downloadButtonText;
    this.downloadClick = downloadClick;
    this.fragClassesRvClasses = fragClassesRvClasses;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.progressIndicatorBlue = progressIndicatorBlue;
    this.relativeLayout3 = relativeLayout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClasses2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClasses2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent;
    // attaching, if asked, follows by hand.
    View root = inflater.inflate(R.layout.fragment_classes2, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClasses2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in constructor order. If guideline2 and relativeLayout3 are both missing, id
    // holds guideline2 at the break and only it is reported.
    missingId: {
      id = R.id.downloadButton;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException at this assignment rather than returning null.
      NestedScrollView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.downloadButtonIcon;
      ImageView downloadButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonIcon == null) {
        break missingId;
      }

      id = R.id.downloadButtonText;
      TextView downloadButtonText = ViewBindings.findChildViewById(rootView, id);
      if (downloadButtonText == null) {
        break missingId;
      }

      id = R.id.download_click;
      ConstraintLayout downloadClick = ViewBindings.findChildViewById(rootView, id);
      if (downloadClick == null) {
        break missingId;
      }

      id = R.id.frag_classes_rv_classes;
      RecyclerView fragClassesRvClasses = ViewBindings.findChildViewById(rootView, id);
      if (fragClassesRvClasses == null) {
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

      id = R.id.progressIndicatorBlue;
      ProgressPieView progressIndicatorBlue = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorBlue == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentClasses2Binding((ConstraintLayout) rootView, downloadButton,
          downloadButtonIcon, downloadButtonText, downloadClick, fragClassesRvClasses, guideline,
          guideline2, progressIndicatorBlue, relativeLayout3);
    }
    // The resource name in the message is package-qualified, as Resources.getResourceName returns
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
