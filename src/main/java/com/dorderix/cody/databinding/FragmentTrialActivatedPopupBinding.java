/*
 * Holds typed references to the five required children of the fragment_trial_activated_popup
 * layout, which has a RelativeLayout root. The inflate overloads inflate that layout detached and
 * pass the result to bind. bind finds each child by id and throws a NullPointerException on the
 * first absent one; otherwise it builds an instance through the private constructor.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentTrialActivatedPopupBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the given root to that class. The cast runs only
   * after all five lookups succeed, so a root of another class passes every id check and then
   * throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allOfCodyTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button letsGoButton;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView trialActivatedTextView;

  private FragmentTrialActivatedPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allOfCodyTextView, @NonNull TextView descriptionTextView,
      @NonNull Button letsGoButton, @NonNull View separator,
      @NonNull TextView trialActivatedTextView) {
    this.rootView = rootView;
    this.allOfCodyTextView = allOfCodyTextView;
    this.descriptionTextView = descriptionTextView;
    this.letsGoButton = letsGoButton;
    this.separator = separator;
    this.trialActivatedTextView = trialActivatedTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrialActivatedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false and adds the view afterwards, so bind receives the
   * layout's own root and not the parent. The parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentTrialActivatedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trial_activated_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which id the exception names. For example, if both letsGoButton and
   * separator are absent, the letsGoButton check breaks first, and the message ends in
   * id/letsGoButton.
   */
  @NonNull
  public static FragmentTrialActivatedPopupBinding bind(@NonNull View rootView) {
    // Breaks out of the labeled block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.allOfCodyTextView;
      TextView allOfCodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (allOfCodyTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.letsGoButton;
      Button letsGoButton = ViewBindings.findChildViewById(rootView, id);
      if (letsGoButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.trialActivatedTextView;
      TextView trialActivatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (trialActivatedTextView == null) {
        break missingId;
      }

      return new FragmentTrialActivatedPopupBinding((RelativeLayout) rootView, allOfCodyTextView,
          descriptionTextView, letsGoButton, separator, trialActivatedTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
