/*
 * Binds the free_trial_fragment layout, a LinearLayout root with twenty required children; one of
 * them is an included toolbar, exposed as a SimpleToolbarBinding. Both inflate overloads inflate
 * the layout detached, add it to the parent if asked, and pass the root to bind. bind resolves the
 * ids in a fixed order and binds the included toolbar as soon as it is found. It then either
 * returns an instance whose fields are all set or throws a NullPointerException naming the first
 * absent id.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * There are no setters: each public field is final and filled once. Exposing another view from the
 * layout therefore takes a field, a constructor parameter and a lookup in bind together.
 */
public final class FreeTrialFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final TextView elevatePractice;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final TextView legalStatement;

  @NonNull
  public final TextView numOfClasses;

  @NonNull
  public final TextView offlineAccess;

  @NonNull
  public final ImageView offlineIcon;

  @NonNull
  public final TextView offlineText;

  @NonNull
  public final TextView paymentTitle;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView startNow;

  @NonNull
  public final Button startTrialButton;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final TextView subscriptionDetails;

  /**
   * A nested binding rather than a view. bind creates it from the view found under
   * R.id.toolbarLayout, and the toolbar's own children are reached through this object.
   */
  @NonNull
  public final SimpleToolbarBinding toolbarLayout;

  @NonNull
  public final TextView unlimitedAccessText;

  @NonNull
  public final ConstraintLayout upperLayout;

  @NonNull
  public final ImageView videoPlayIcon;

  @NonNull
  public final TextView whatYouGet;

  /**
   * The parameter order must match the call at the end of bind. Many parameters share the TextView
   * type, so swapping two of them there would still compile and would bind the wrong views.
   */
  private FreeTrialFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull TextView elevatePractice,
      @NonNull LinearLayout imageContainer, @NonNull TextView legalStatement,
      @NonNull TextView numOfClasses, @NonNull TextView offlineAccess,
      @NonNull ImageView offlineIcon, @NonNull TextView offlineText,
      @NonNull TextView paymentTitle, @NonNull View separator1, @NonNull View separator2,
      @NonNull TextView startNow, @NonNull Button startTrialButton,
      @NonNull TextView subscriptionDescription, @NonNull TextView subscriptionDetails,
      @NonNull SimpleToolbarBinding toolbarLayout, @NonNull TextView unlimitedAccessText,
      @NonNull ConstraintLayout upperLayout, @NonNull ImageView videoPlayIcon,
      @NonNull TextView whatYouGet) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.elevatePractice = elevatePractice;
    this.imageContainer = imageContainer;
    this.legalStatement = legalStatement;
    this.numOfClasses = numOfClasses;
    this.offlineAccess = offlineAccess;
    this.offlineIcon = offlineIcon;
    this.offlineText = offlineText;
    this.paymentTitle = paymentTitle;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.startNow = startNow;
    this.startTrialButton = startTrialButton;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionDetails = subscriptionDetails;
    this.toolbarLayout = toolbarLayout;
    this.unlimitedAccessText = unlimitedAccessText;
    this.upperLayout = upperLayout;
    this.videoPlayIcon = videoPlayIcon;
    this.whatYouGet = whatYouGet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeTrialFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; the view is added by hand afterwards,
   * so bind gets the LinearLayout root and not the parent. Passing attachToParent true with a null
   * parent fails at addView.
   */
  @NonNull
  public static FreeTrialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.free_trial_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root that holds these ids, for example one inflated elsewhere. The nineteen other
   * views and the toolbar are checked in the order below, and the root is cast to LinearLayout
   * only after all of them have been found.
   */
  @NonNull
  public static FreeTrialFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.background_image_view;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.elevate_practice;
      TextView elevatePractice = ViewBindings.findChildViewById(rootView, id);
      if (elevatePractice == null) {
        break missingId;
      }

      id = R.id.image_container;
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.legal_statement;
      TextView legalStatement = ViewBindings.findChildViewById(rootView, id);
      if (legalStatement == null) {
        break missingId;
      }

      id = R.id.num_of_classes;
      TextView numOfClasses = ViewBindings.findChildViewById(rootView, id);
      if (numOfClasses == null) {
        break missingId;
      }

      id = R.id.offline_access;
      TextView offlineAccess = ViewBindings.findChildViewById(rootView, id);
      if (offlineAccess == null) {
        break missingId;
      }

      id = R.id.offline_icon;
      ImageView offlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (offlineIcon == null) {
        break missingId;
      }

      id = R.id.offline_text;
      TextView offlineText = ViewBindings.findChildViewById(rootView, id);
      if (offlineText == null) {
        break missingId;
      }

      id = R.id.payment_title;
      TextView paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.start_now;
      TextView startNow = ViewBindings.findChildViewById(rootView, id);
      if (startNow == null) {
        break missingId;
      }

      id = R.id.start_trial_button;
      Button startTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (startTrialButton == null) {
        break missingId;
      }

      id = R.id.subscription_description;
      TextView subscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscription_details;
      TextView subscriptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDetails == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View and wrapped straight away. If it is absent, the break reports
      // toolbarLayout and SimpleToolbarBinding.bind is never called.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, and in that case the lookups from
      // unlimited_access_text onward never run.
      SimpleToolbarBinding binding_toolbarLayout = SimpleToolbarBinding.bind(toolbarLayout);

      id = R.id.unlimited_access_text;
      TextView unlimitedAccessText = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedAccessText == null) {
        break missingId;
      }

      id = R.id.upperLayout;
      ConstraintLayout upperLayout = ViewBindings.findChildViewById(rootView, id);
      if (upperLayout == null) {
        break missingId;
      }

      id = R.id.video_play_icon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      id = R.id.what_you_get;
      TextView whatYouGet = ViewBindings.findChildViewById(rootView, id);
      if (whatYouGet == null) {
        break missingId;
      }

      // The argument order must match the constructor. The cast to LinearLayout throws
      // ClassCastException if the given root is of another class, even when every lookup
      // succeeded.
      return new FreeTrialFragmentBinding((LinearLayout) rootView, backgroundImageView,
          elevatePractice, imageContainer, legalStatement, numOfClasses, offlineAccess, offlineIcon,
          offlineText, paymentTitle, separator1, separator2, startNow, startTrialButton,
          subscriptionDescription, subscriptionDetails, binding_toolbarLayout, unlimitedAccessText,
          upperLayout, videoPlayIcon, whatYouGet);
    }
    // For example, if only start_trial_button is absent, every earlier lookup succeeds and the
    // message ends in "com.dorderix.cody:id/start_trial_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting the absence as a NullPointerException means callers receive either a complete
    // binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
