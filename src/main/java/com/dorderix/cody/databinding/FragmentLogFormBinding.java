/*
 * Binds the views of the fragment_log_form layout to typed fields so callers can reach them
 * without their own lookups. Either inflate overload inflates the layout and hands its root to
 * bind, or a caller can pass an already inflated tree to bind directly. bind looks up all
 * thirty-five child views by ID and calls the private constructor only when every one is found,
 * storing them in final fields. A missing view stops the lookups and raises a NullPointerException
 * that names that ID.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentLogFormBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the view given to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public fields match the child IDs one for one and are set once in the constructor; the
   * references are final, but the views they point to stay mutable and belong to the view tree.
   */
  @NonNull
  public final RelativeLayout CheckinContainer;

  @NonNull
  public final RelativeLayout attachedImage;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView checkinCameraImageView;

  @NonNull
  public final ImageView checkinDate;

  @NonNull
  public final TextView checkinDateTextView;

  @NonNull
  public final EditText checkinDesc;

  @NonNull
  public final ImageView checkinImageView;

  @NonNull
  public final TextView checkinTitleTextView;

  @NonNull
  public final ImageView cropImageView;

  @NonNull
  public final ImageView distanceImageView;

  /**
   * Typed EditText, so the view with this ID in the layout must be an EditText or a subclass, or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final EditText distanceTextView;

  @NonNull
  public final TextView distanceTitleTextView;

  @NonNull
  public final TextView distanceUnitTextView;

  @NonNull
  public final RelativeLayout distanceView;

  @NonNull
  public final ImageView durationImageView;

  @NonNull
  public final TextView durationTitleTextView;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final View horizontalSeparator2;

  @NonNull
  public final View horizontalSeparator3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout mentionsView;

  @NonNull
  public final RelativeLayout planButtonView;

  @NonNull
  public final TextView planTitleTextView;

  @NonNull
  public final Button postButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView removeImageView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final RelativeLayout timeView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tripodTextView;

  @NonNull
  public final RelativeLayout upButtonView;

  @NonNull
  public final ImageView upImageView;

  /**
   * Private so that bind is the only entry point, having already rejected any null argument;
   * parameters arrive in the same order the fields are declared.
   */
  private FragmentLogFormBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout CheckinContainer, @NonNull RelativeLayout attachedImage,
      @NonNull Button cancelButton, @NonNull ImageView checkinCameraImageView,
      @NonNull ImageView checkinDate, @NonNull TextView checkinDateTextView,
      @NonNull EditText checkinDesc, @NonNull ImageView checkinImageView,
      @NonNull TextView checkinTitleTextView, @NonNull ImageView cropImageView,
      @NonNull ImageView distanceImageView, @NonNull EditText distanceTextView,
      @NonNull TextView distanceTitleTextView, @NonNull TextView distanceUnitTextView,
      @NonNull RelativeLayout distanceView, @NonNull ImageView durationImageView,
      @NonNull TextView durationTitleTextView, @NonNull View horizontalSeparator,
      @NonNull View horizontalSeparator2, @NonNull View horizontalSeparator3,
      @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout mentionsView,
      @NonNull RelativeLayout planButtonView, @NonNull TextView planTitleTextView,
      @NonNull Button postButton, @NonNull ProgressBar progressBar,
      @NonNull ImageView removeImageView, @NonNull TextView timeTextView,
      @NonNull RelativeLayout timeView, @NonNull RelativeLayout topBar,
      @NonNull TextView tripodTextView, @NonNull RelativeLayout upButtonView,
      @NonNull ImageView upImageView) {
    this.rootView = rootView;
    this.CheckinContainer = CheckinContainer;
    this.attachedImage = attachedImage;
    this.cancelButton = cancelButton;
    this.checkinCameraImageView = checkinCameraImageView;
    this.checkinDate = checkinDate;
    this.checkinDateTextView = checkinDateTextView;
    this.checkinDesc = checkinDesc;
    this.checkinImageView = checkinImageView;
    this.checkinTitleTextView = checkinTitleTextView;
    this.cropImageView = cropImageView;
    this.distanceImageView = distanceImageView;
    this.distanceTextView = distanceTextView;
    this.distanceTitleTextView = distanceTitleTextView;
    this.distanceUnitTextView = distanceUnitTextView;
    this.distanceView = distanceView;
    this.durationImageView = durationImageView;
    this.durationTitleTextView = durationTitleTextView;
    this.horizontalSeparator = horizontalSeparator;
    this.horizontalSeparator2 = horizontalSeparator2;
    this.horizontalSeparator3 = horizontalSeparator3;
    this.imageView2 = imageView2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.mentionsView = mentionsView;
    this.planButtonView = planButtonView;
    this.planTitleTextView = planTitleTextView;
    this.postButton = postButton;
    this.progressBar = progressBar;
    this.removeImageView = removeImageView;
    this.timeTextView = timeTextView;
    this.timeView = timeView;
    this.topBar = topBar;
    this.tripodTextView = tripodTextView;
    this.upButtonView = upButtonView;
    this.upImageView = upImageView;
  }

  /**
   * Satisfies ViewBinding; the covariant RelativeLayout return type lets callers use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: the view gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static FragmentLogFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called on it.
   */
  @NonNull
  public static FragmentLogFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so LayoutInflater returns the layout's
    // own root rather than the parent, while still building layout params from parent when one is
    // given.
    View root = inflater.inflate(R.layout.fragment_log_form, parent, false);
    // Attaching here instead of through inflate keeps root as the inflated view, which bind later
    // casts to RelativeLayout; with a null parent this branch throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only searches below root, so the result is the same whether or not root was just added
    // to a parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree of this layout; rootView must be a RelativeLayout, or the
   * cast at the end throws ClassCastException, and that cast runs only after all lookups pass.
   */
  @NonNull
  public static FragmentLogFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block: each break jumps past the return to the error code below, with id still
    // holding the ID that was not found. Java keeps label names apart from variable names, so the
    // String called missingId below does not clash with this label.
    missingId: {
      // findChildViewById searches the descendants of rootView, and its generic result is cast to
      // the variable's declared type, so a view of the wrong class with this ID throws
      // ClassCastException instead of being reported as missing.
      id = R.id.CheckinContainer;
      RelativeLayout CheckinContainer = ViewBindings.findChildViewById(rootView, id);
      if (CheckinContainer == null) {
        break missingId;
      }

      id = R.id.attachedImage;
      RelativeLayout attachedImage = ViewBindings.findChildViewById(rootView, id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkinCameraImageView;
      ImageView checkinCameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkinCameraImageView == null) {
        break missingId;
      }

      id = R.id.checkinDate;
      ImageView checkinDate = ViewBindings.findChildViewById(rootView, id);
      if (checkinDate == null) {
        break missingId;
      }

      id = R.id.checkinDateTextView;
      TextView checkinDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkinDateTextView == null) {
        break missingId;
      }

      id = R.id.checkinDesc;
      EditText checkinDesc = ViewBindings.findChildViewById(rootView, id);
      if (checkinDesc == null) {
        break missingId;
      }

      id = R.id.checkinImageView;
      ImageView checkinImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkinImageView == null) {
        break missingId;
      }

      id = R.id.checkinTitleTextView;
      TextView checkinTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkinTitleTextView == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      ImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.distanceImageView;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      EditText distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceTitleTextView;
      TextView distanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.distanceUnitTextView;
      TextView distanceUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTextView == null) {
        break missingId;
      }

      id = R.id.distanceView;
      RelativeLayout distanceView = ViewBindings.findChildViewById(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.durationImageView;
      ImageView durationImageView = ViewBindings.findChildViewById(rootView, id);
      if (durationImageView == null) {
        break missingId;
      }

      id = R.id.durationTitleTextView;
      TextView durationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTitleTextView == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      // Typed as plain View, so a widget of any class with this ID passes; only its absence fails.
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator2;
      View horizontalSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator2 == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator3;
      View horizontalSeparator3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator3 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.mentionsView;
      LinearLayout mentionsView = ViewBindings.findChildViewById(rootView, id);
      if (mentionsView == null) {
        break missingId;
      }

      id = R.id.planButtonView;
      RelativeLayout planButtonView = ViewBindings.findChildViewById(rootView, id);
      if (planButtonView == null) {
        break missingId;
      }

      id = R.id.planTitleTextView;
      TextView planTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (planTitleTextView == null) {
        break missingId;
      }

      id = R.id.postButton;
      Button postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeImageView;
      ImageView removeImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timeView;
      RelativeLayout timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tripodTextView;
      TextView tripodTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripodTextView == null) {
        break missingId;
      }

      id = R.id.upButtonView;
      RelativeLayout upButtonView = ViewBindings.findChildViewById(rootView, id);
      if (upButtonView == null) {
        break missingId;
      }

      id = R.id.upImageView;
      // Last lookup; getting past it means every required view exists, so the constructor below
      // never receives a null.
      ImageView upImageView = ViewBindings.findChildViewById(rootView, id);
      if (upImageView == null) {
        break missingId;
      }

      // rootView is cast only here, so a tree with the wrong root type still reports missing
      // children first.
      return new FragmentLogFormBinding((RelativeLayout) rootView, CheckinContainer, attachedImage,
          cancelButton, checkinCameraImageView, checkinDate, checkinDateTextView, checkinDesc,
          checkinImageView, checkinTitleTextView, cropImageView, distanceImageView, distanceTextView,
          distanceTitleTextView, distanceUnitTextView, distanceView, durationImageView,
          durationTitleTextView, horizontalSeparator, horizontalSeparator2, horizontalSeparator3,
          imageView2, linearLayout1, linearLayout2, mentionsView, planButtonView, planTitleTextView,
          postButton, progressBar, removeImageView, timeTextView, timeView, topBar, tripodTextView,
          upButtonView, upImageView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // cancelButton, for example, is reported by that entry name rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so bind declares no throws, and nothing is
    // returned when a view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
