/*
 * Connects the survey completion layout to typed fields. inflate builds the tree from
 * R.layout.survey_complete_fragment, can add it to a parent, and then calls bind. bind looks up
 * the button, the background image and two text views in order. It throws naming the first id that
 * is absent, and otherwise builds the binding with the ConstraintLayout root.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class SurveyCompleteFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btGoToHome;

  @NonNull
  public final ImageView imBg;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvWelcome;

  private SurveyCompleteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btGoToHome, @NonNull ImageView imBg, @NonNull TextView textView4,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.btGoToHome = btGoToHome;
    this.imBg = imBg;
    this.textView4 = textView4;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyCompleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns this layout's own root because attachToRoot is false. Attaching when
    // requested is done by the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.survey_complete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyCompleteFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // The lookup order fixes which id is reported. If bt_go_to_home and tv_welcome are both
      // absent, only bt_go_to_home appears in the message.
      id = R.id.bt_go_to_home;
      Button btGoToHome = ViewBindings.findChildViewById(rootView, id);
      if (btGoToHome == null) {
        break missingId;
      }

      id = R.id.im_bg;
      // A view found under im_bg that is not an ImageView fails with ClassCastException at this
      // assignment, not with the missing-view message.
      ImageView imBg = ViewBindings.findChildViewById(rootView, id);
      if (imBg == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of the wrong type fails
      // last.
      return new SurveyCompleteFragmentBinding((ConstraintLayout) rootView, btGoToHome, imBg,
          textView4, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name of the id held when the block was
    // left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
