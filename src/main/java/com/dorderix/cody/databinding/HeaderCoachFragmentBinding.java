/*
 * Wraps the header_coach_fragment layout, a RelativeLayout root holding nineteen required child
 * views, and exposes each as a final field. inflate builds the tree, optionally adds it to a
 * parent, and hands it to bind; bind can also wrap a tree created elsewhere. bind looks the
 * children up one at a time in field order. It either passes all of them to the private
 * constructor or throws for the first one missing, so no field of a returned instance is null.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class HeaderCoachFragmentBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view passed to bind, not the parent it may have been
   * added to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backImageButton;

  @NonNull
  public final LinearLayout basicInfoLayout;

  /**
   * Typed as the at.blogc ExpandableTextView. Because findChildViewById is generic, the view under
   * this id must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpandableTextView coachBioTextView;

  @NonNull
  public final ImageView coachCoverImage;

  @NonNull
  public final RelativeLayout coachCoverLayout;

  @NonNull
  public final TextView coachNameTextView;

  @NonNull
  public final RelativeLayout coachPhotoLayout;

  /**
   * As with coachBioTextView, the view under this id must be a RoundedImageView for the assignment
   * in bind to succeed.
   */
  @NonNull
  public final RoundedImageView coachProfileImageView;

  @NonNull
  public final ImageButton gridImageButton;

  @NonNull
  public final RelativeLayout headerContainerLayout;

  @NonNull
  public final LinearLayout modeLayout;

  @NonNull
  public final RelativeLayout readMoreLayout;

  @NonNull
  public final TextView readMoreTextView;

  @NonNull
  public final ImageButton rowsImageButton;

  @NonNull
  public final LinearLayout seriesLayout;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final TextView sortTypeTextView;

  @NonNull
  public final RelativeLayout sortingLayout;

  /**
   * Private and only reached from bind once all nineteen lookups succeed; it just stores the
   * references. Many parameters share a type, so the argument order in bind must match this list
   * exactly or references land in the wrong fields without any error.
   */
  private HeaderCoachFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backImageButton, @NonNull LinearLayout basicInfoLayout,
      @NonNull ExpandableTextView coachBioTextView, @NonNull ImageView coachCoverImage,
      @NonNull RelativeLayout coachCoverLayout, @NonNull TextView coachNameTextView,
      @NonNull RelativeLayout coachPhotoLayout, @NonNull RoundedImageView coachProfileImageView,
      @NonNull ImageButton gridImageButton, @NonNull RelativeLayout headerContainerLayout,
      @NonNull LinearLayout modeLayout, @NonNull RelativeLayout readMoreLayout,
      @NonNull TextView readMoreTextView, @NonNull ImageButton rowsImageButton,
      @NonNull LinearLayout seriesLayout, @NonNull TextView seriesTextView,
      @NonNull TextView sortByTextView, @NonNull TextView sortTypeTextView,
      @NonNull RelativeLayout sortingLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.basicInfoLayout = basicInfoLayout;
    this.coachBioTextView = coachBioTextView;
    this.coachCoverImage = coachCoverImage;
    this.coachCoverLayout = coachCoverLayout;
    this.coachNameTextView = coachNameTextView;
    this.coachPhotoLayout = coachPhotoLayout;
    this.coachProfileImageView = coachProfileImageView;
    this.gridImageButton = gridImageButton;
    this.headerContainerLayout = headerContainerLayout;
    this.modeLayout = modeLayout;
    this.readMoreLayout = readMoreLayout;
    this.readMoreTextView = readMoreTextView;
    this.rowsImageButton = rowsImageButton;
    this.seriesLayout = seriesLayout;
    this.seriesTextView = seriesTextView;
    this.sortByTextView = sortByTextView;
    this.sortTypeTextView = sortTypeTextView;
    this.sortingLayout = sortingLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCoachFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCoachFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while the inflater
    // still returns the layout root instead of the parent. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.header_coach_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCoachFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break straight to the throw below; id is set before
    // each search so that it names the view that was missing. Lookups follow field order,
    // backImageButton first and sortingLayout last, so with several children absent only the
    // earliest is reported.
    missingId: {
      id = R.id.backImageButton;
      ImageButton backImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.basicInfoLayout;
      LinearLayout basicInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (basicInfoLayout == null) {
        break missingId;
      }

      id = R.id.coachBioTextView;
      ExpandableTextView coachBioTextView = ViewBindings.findChildViewById(rootView, id);
      if (coachBioTextView == null) {
        break missingId;
      }

      id = R.id.coachCoverImage;
      ImageView coachCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (coachCoverImage == null) {
        break missingId;
      }

      id = R.id.coachCoverLayout;
      RelativeLayout coachCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachCoverLayout == null) {
        break missingId;
      }

      id = R.id.coachNameTextView;
      TextView coachNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (coachNameTextView == null) {
        break missingId;
      }

      id = R.id.coachPhotoLayout;
      RelativeLayout coachPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachPhotoLayout == null) {
        break missingId;
      }

      id = R.id.coachProfileImageView;
      RoundedImageView coachProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (coachProfileImageView == null) {
        break missingId;
      }

      id = R.id.gridImageButton;
      ImageButton gridImageButton = ViewBindings.findChildViewById(rootView, id);
      if (gridImageButton == null) {
        break missingId;
      }

      id = R.id.headerContainerLayout;
      RelativeLayout headerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerLayout == null) {
        break missingId;
      }

      id = R.id.modeLayout;
      LinearLayout modeLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeLayout == null) {
        break missingId;
      }

      id = R.id.readMoreLayout;
      RelativeLayout readMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (readMoreLayout == null) {
        break missingId;
      }

      id = R.id.readMoreTextView;
      TextView readMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (readMoreTextView == null) {
        break missingId;
      }

      id = R.id.rowsImageButton;
      ImageButton rowsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (rowsImageButton == null) {
        break missingId;
      }

      id = R.id.seriesLayout;
      LinearLayout seriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (seriesLayout == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.sortTypeTextView;
      TextView sortTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortTypeTextView == null) {
        break missingId;
      }

      id = R.id.sortingLayout;
      RelativeLayout sortingLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortingLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen views were found; the cast requires the bound root to be a
      // RelativeLayout.
      return new HeaderCoachFragmentBinding((RelativeLayout) rootView, backImageButton,
          basicInfoLayout, coachBioTextView, coachCoverImage, coachCoverLayout, coachNameTextView,
          coachPhotoLayout, coachProfileImageView, gridImageButton, headerContainerLayout,
          modeLayout, readMoreLayout, readMoreTextView, rowsImageButton, seriesLayout,
          seriesTextView, sortByTextView, sortTypeTextView, sortingLayout);
    }
    // getResourceName returns package:type/entry, so if gridImageButton were the first missing
    // view the message would end with id/gridImageButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
