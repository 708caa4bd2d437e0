/*
 * Wraps the survey screen layout and exposes its submit button and area, back image, status
 * progress bar, choices list, title, subtitle and question number text, plus two nested bindings
 * for the error count view and the toolbar. bind looks up each id in turn, wrapping those two
 * views through their own bind methods as soon as each is found. It builds the binding only when
 * all eleven are present with a ConstraintLayout root. The first missing id stops the lookups and
 * is named in a NullPointerException.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final ImageView imBackQ;

  /**
   * Nested binding over the view found at ly_error, so its inner views are reached through it
   * rather than as fields here.
   */
  @NonNull
  public final SurveyErrorCountBinding lyError;

  @NonNull
  public final ConstraintLayout lySubmit;

  /**
   * The actual ProgressBar widget is this one; the field named progressBar below is a FrameLayout.
   */
  @NonNull
  public final ProgressBar pbSurveyStatus;

  /**
   * Despite its name this is a FrameLayout, so ProgressBar methods are not available on it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView rvChoices;

  @NonNull
  public final SimpleToolbarBinding toolbar;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvQuestionNum;

  @NonNull
  public final TextView tvSubTitle;

  private FragmentSurveyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSubmit,
      @NonNull ImageView imBackQ, @NonNull SurveyErrorCountBinding lyError,
      @NonNull ConstraintLayout lySubmit, @NonNull ProgressBar pbSurveyStatus,
      @NonNull FrameLayout progressBar, @NonNull RecyclerView rvChoices,
      @NonNull SimpleToolbarBinding toolbar, @NonNull TextView tvMainTitle,
      @NonNull TextView tvQuestionNum, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.imBackQ = imBackQ;
    this.lyError = lyError;
    this.lySubmit = lySubmit;
    this.pbSurveyStatus = pbSurveyStatus;
    this.progressBar = progressBar;
    this.rvChoices = rvChoices;
    this.toolbar = toolbar;
    this.tvMainTitle = tvMainTitle;
    this.tvQuestionNum = tvQuestionNum;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the returned root is the layout's own, as bind expects; with
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.im_back_q;
      ImageView imBackQ = ViewBindings.findChildViewById(rootView, id);
      if (imBackQ == null) {
        break missingId;
      }

      id = R.id.ly_error;
      View lyError = ViewBindings.findChildViewById(rootView, id);
      if (lyError == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found; if a later lookup fails, it is
      // discarded along with the rest.
      SurveyErrorCountBinding binding_lyError = SurveyErrorCountBinding.bind(lyError);

      id = R.id.ly_submit;
      ConstraintLayout lySubmit = ViewBindings.findChildViewById(rootView, id);
      if (lySubmit == null) {
        break missingId;
      }

      id = R.id.pb_surveyStatus;
      ProgressBar pbSurveyStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbSurveyStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_choices;
      RecyclerView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same pattern as ly_error: the toolbar view is checked for null and then passed to
      // SimpleToolbarBinding.bind. The toolbar id name also appears in the series filter detail
      // binding, where it feeds a different binding class.
      SimpleToolbarBinding binding_toolbar = SimpleToolbarBinding.bind(toolbar);

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_num;
      TextView tvQuestionNum = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionNum == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      return new FragmentSurveyBinding((ConstraintLayout) rootView, btSubmit, imBackQ,
          binding_lyError, lySubmit, pbSurveyStatus, progressBar, rvChoices, binding_toolbar,
          tvMainTitle, tvQuestionNum, tvSubTitle);
    }
    // For example, if tv_question_num is missing, id still holds R.id.tv_question_num, its
    // resource name goes into the message, and tv_sub_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
