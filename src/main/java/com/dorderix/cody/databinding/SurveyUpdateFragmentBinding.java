/*
 * Connects the survey update layout to typed fields. inflate builds the tree from
 * R.layout.survey_update_fragment, can add it to a parent, and calls bind. bind looks up two
 * buttons, a back image button, a background image, a progress bar and two text views in a fixed
 * order. It stops at the first absent id and throws with its resource name. Only when all seven
 * are found does it construct the binding, whose fields are final and set once.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class SurveyUpdateFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRetakeSurvey;

  @NonNull
  public final Button btSkip;

  /**
   * Typed as ImageButton, unlike imBackground which is an ImageView, so the layout element under
   * im_back must be an ImageButton or a subclass.
   */
  @NonNull
  public final ImageButton imBack;

  @NonNull
  public final ImageView imBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView5;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views whose lookups
   * returned non-null.
   */
  private SurveyUpdateFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRetakeSurvey, @NonNull Button btSkip, @NonNull ImageButton imBack,
      @NonNull ImageView imBackground, @NonNull ProgressBar progressBar,
      @NonNull TextView textView2, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.btRetakeSurvey = btRetakeSurvey;
    this.btSkip = btSkip;
    this.imBack = imBack;
    this.imBackground = imBackground;
    this.progressBar = progressBar;
    this.textView2 = textView2;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach, so the returned root has no parent and no layout
   * parameters derived from a container.
   */
  @NonNull
  public static SurveyUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind casts to
    // ConstraintLayout. Attaching is done afterwards by hand, and then parent must be non-null.
    View root = inflater.inflate(R.layout.survey_update_fragment, parent, false);
    // Adding happens before bind, so a missing id still leaves the new view attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyUpdateFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Seven lookups run in this order. If im_back and progressBar were both absent, the block
      // would leave at im_back and report only that id.
      id = R.id.bt_retake_survey;
      Button btRetakeSurvey = ViewBindings.findChildViewById(rootView, id);
      if (btRetakeSurvey == null) {
        break missingId;
      }

      id = R.id.bt_skip;
      Button btSkip = ViewBindings.findChildViewById(rootView, id);
      if (btSkip == null) {
        break missingId;
      }

      id = R.id.im_back;
      ImageButton imBack = ViewBindings.findChildViewById(rootView, id);
      if (imBack == null) {
        break missingId;
      }

      id = R.id.im_background;
      ImageView imBackground = ViewBindings.findChildViewById(rootView, id);
      if (imBackground == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view under this id that is not a ProgressBar throws ClassCastException at this
      // assignment instead of going through the missing-view message.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // All seven lookups have succeeded here. The root cast is the last point where bind can
      // still fail.
      return new SurveyUpdateFragmentBinding((ConstraintLayout) rootView, btRetakeSurvey, btSkip,
          imBack, imBackground, progressBar, textView2, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind's @NonNull promise: a caller gets either a binding with every field
    // present or an exception naming the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
