/*
 * Connects the settings screen layout to typed fields. inflate builds the view tree from
 * R.layout.settings_fragment, can add it to a parent, and then hands the root to bind. bind looks
 * up each required child by resource id in a fixed order. At the first absent child it throws with
 * that id's resource name. Otherwise it passes every found view, plus a nested
 * CustomActionBarBinding for the action bar container, to the private constructor. The result
 * holds only final references set once, and it registers no listeners and keeps no other state.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

/**
 * Instances exist only after bind has found every required child, so a caller holding one can use
 * any field without a null check.
 */
public final class SettingsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that bind received and cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTitle;

  @NonNull
  public final TextView allowDownloadsConnectionValue;

  @NonNull
  public final RelativeLayout allowDownloadsContainer;

  @NonNull
  public final TextView allowDownloadsTitle;

  @NonNull
  public final TextView appVersionTextView;

  @NonNull
  public final Button contactUsButton;

  @NonNull
  public final Button distanceButton;

  @NonNull
  public final ConstraintLayout distanceUnitContainer;

  @NonNull
  public final TextView distanceUnitValueTextView;

  @NonNull
  public final Button editProfileButton;

  @NonNull
  public final TextView facebookTextView;

  @NonNull
  public final TextView fbConnectTextView;

  /**
   * line1 to line3 are typed as plain View. The lookup accepts any view type for them, and callers
   * get only View methods unless they cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final RelativeLayout logsPrivacyOffLayout;

  @NonNull
  public final RelativeLayout logsPrivacyOnLayout;

  @NonNull
  public final Button offButton;

  @NonNull
  public final Button onButton;

  @NonNull
  public final TextView privacyHintTextView;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final TextView privacyTitle;

  /**
   * SwitchCompat comes from appcompat, not the framework Switch, so the layout element under this
   * id must be that class or a subclass.
   */
  @NonNull
  public final SwitchCompat pushNotificationsSwitch;

  @NonNull
  public final RelativeLayout pushnotification;

  @NonNull
  public final Button retakeSurveyButton;

  /**
   * Holds a nested binding rather than a view, so the action bar's own children are reached
   * through it and not through fields of this class.
   */
  @NonNull
  public final CustomActionBarBinding settingsActionBar;

  /**
   * Found by its own lookup under the root, so it is a separate view from the root LinearLayout
   * returned by getRoot.
   */
  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final TextView sharingTitle;

  @NonNull
  public final Button signOutbutton;

  @NonNull
  public final TextView startFreeTrialTextView;

  @NonNull
  public final TextView supportTitle;

  @NonNull
  public final Button termsOfServiceButton;

  @NonNull
  public final TextView workoutsPrivateTextView;

  private SettingsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView accountTitle,
      @NonNull TextView allowDownloadsConnectionValue,
      @NonNull RelativeLayout allowDownloadsContainer, @NonNull TextView allowDownloadsTitle,
      @NonNull TextView appVersionTextView, @NonNull Button contactUsButton,
      @NonNull Button distanceButton, @NonNull ConstraintLayout distanceUnitContainer,
      @NonNull TextView distanceUnitValueTextView, @NonNull Button editProfileButton,
      @NonNull TextView facebookTextView, @NonNull TextView fbConnectTextView, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull RelativeLayout logsPrivacyOffLayout,
      @NonNull RelativeLayout logsPrivacyOnLayout, @NonNull Button offButton,
      @NonNull Button onButton, @NonNull TextView privacyHintTextView,
      @NonNull Button privacyPolicyButton, @NonNull TextView privacyTitle,
      @NonNull SwitchCompat pushNotificationsSwitch, @NonNull RelativeLayout pushnotification,
      @NonNull Button retakeSurveyButton, @NonNull CustomActionBarBinding settingsActionBar,
      @NonNull LinearLayout settingsContainer, @NonNull TextView sharingTitle,
      @NonNull Button signOutbutton, @NonNull TextView startFreeTrialTextView,
      @NonNull TextView supportTitle, @NonNull Button termsOfServiceButton,
      @NonNull TextView workoutsPrivateTextView) {
    this.rootView = rootView;
    this.accountTitle = accountTitle;
    this.allowDownloadsConnectionValue = allowDownloadsConnectionValue;
    this.allowDownloadsContainer = allowDownloadsContainer;
    this.allowDownloadsTitle = allowDownloadsTitle;
    this.appVersionTextView = appVersionTextView;
    this.contactUsButton = contactUsButton;
    this.distanceButton = distanceButton;
    this.distanceUnitContainer = distanceUnitContainer;
    this.distanceUnitValueTextView = distanceUnitValueTextView;
    this.editProfileButton = editProfileButton;
    this.facebookTextView = facebookTextView;
    this.fbConnectTextView = fbConnectTextView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.logsPrivacyOffLayout = logsPrivacyOffLayout;
    this.logsPrivacyOnLayout = logsPrivacyOnLayout;
    this.offButton = offButton;
    this.onButton = onButton;
    this.privacyHintTextView = privacyHintTextView;
    this.privacyPolicyButton = privacyPolicyButton;
    this.privacyTitle = privacyTitle;
    this.pushNotificationsSwitch = pushNotificationsSwitch;
    this.pushnotification = pushnotification;
    this.retakeSurveyButton = retakeSurveyButton;
    this.settingsActionBar = settingsActionBar;
    this.settingsContainer = settingsContainer;
    this.sharingTitle = sharingTitle;
    this.signOutbutton = signOutbutton;
    this.startFreeTrialTextView = startFreeTrialTextView;
    this.supportTitle = supportTitle;
    this.termsOfServiceButton = termsOfServiceButton;
    this.workoutsPrivateTextView = workoutsPrivateTextView;
  }

  /**
   * Satisfies ViewBinding with the covariant LinearLayout type, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to build layout parameters from. The root's
   * layout_ attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may only be true when parent is non-null, because the view is added with
   * parent.addView.
   */
  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root and
    // not the parent. bind needs that root, and the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.settings_fragment, parent, false);
    // The view is added before bind runs. If bind then throws for a missing id, the view stays in
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a LinearLayout, and every listed id must resolve under it. A
   * wrong root type fails only at the final cast, after all 33 lookups have succeeded.
   */
  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // The order of these lookups decides which id gets reported. If both offButton and onButton
      // were absent, the block would leave at offButton and onButton would never be checked.
      id = R.id.accountTitle;
      // The result type is inferred from the variable, so a view found under this id but of
      // another class throws ClassCastException here instead of being reported as missing.
      TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.allowDownloadsConnectionValue;
      TextView allowDownloadsConnectionValue = ViewBindings.findChildViewById(rootView, id);
      if (allowDownloadsConnectionValue == null) {
        break missingId;
      }

      id = R.id.allowDownloadsContainer;
      RelativeLayout allowDownloadsContainer = ViewBindings.findChildViewById(rootView, id);
      if (allowDownloadsContainer == null) {
        break missingId;
      }

      id = R.id.allowDownloadsTitle;
      TextView allowDownloadsTitle = ViewBindings.findChildViewById(rootView, id);
      if (allowDownloadsTitle == null) {
        break missingId;
      }

      id = R.id.appVersionTextView;
      TextView appVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTextView == null) {
        break missingId;
      }

      // Ids in snake_case become camelCase field names, for example contact_us_button becomes
      // contactUsButton. Ids already in camelCase, such as appVersionTextView, keep their
      // spelling.
      id = R.id.contact_us_button;
      Button contactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsButton == null) {
        break missingId;
      }

      id = R.id.distance_button;
      Button distanceButton = ViewBindings.findChildViewById(rootView, id);
      if (distanceButton == null) {
        break missingId;
      }

      id = R.id.distance_unit_container;
      ConstraintLayout distanceUnitContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitContainer == null) {
        break missingId;
      }

      id = R.id.distanceUnitValueTextView;
      TextView distanceUnitValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitValueTextView == null) {
        break missingId;
      }

      id = R.id.edit_profile_button;
      Button editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.facebookTextView;
      TextView facebookTextView = ViewBindings.findChildViewById(rootView, id);
      if (facebookTextView == null) {
        break missingId;
      }

      id = R.id.fbConnectTextView;
      TextView fbConnectTextView = ViewBindings.findChildViewById(rootView, id);
      if (fbConnectTextView == null) {
        break missingId;
      }

      id = R.id.line1;
      // Declared as View, so any element type under line1 passes. Only a missing id stops the bind
      // here.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.logs_privacy_off_layout;
      RelativeLayout logsPrivacyOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (logsPrivacyOffLayout == null) {
        break missingId;
      }

      id = R.id.logs_privacy_on_layout;
      RelativeLayout logsPrivacyOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (logsPrivacyOnLayout == null) {
        break missingId;
      }

      id = R.id.offButton;
      Button offButton = ViewBindings.findChildViewById(rootView, id);
      if (offButton == null) {
        break missingId;
      }

      id = R.id.onButton;
      Button onButton = ViewBindings.findChildViewById(rootView, id);
      if (onButton == null) {
        break missingId;
      }

      id = R.id.privacyHintTextView;
      TextView privacyHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyHintTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.privacyTitle;
      TextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacyTitle == null) {
        break missingId;
      }

      id = R.id.pushNotificationsSwitch;
      SwitchCompat pushNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.pushnotification;
      RelativeLayout pushnotification = ViewBindings.findChildViewById(rootView, id);
      if (pushnotification == null) {
        break missingId;
      }

      id = R.id.retake_survey_button;
      Button retakeSurveyButton = ViewBindings.findChildViewById(rootView, id);
      if (retakeSurveyButton == null) {
        break missingId;
      }

      id = R.id.settings_action_bar;
      // Looked up as a plain View because it is only handed on to the nested binding, not stored
      // itself.
      View settingsActionBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsActionBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the container is found and before the later lookups.
      // Anything it throws leaves this method directly, because no exception is caught here.
      CustomActionBarBinding binding_settingsActionBar = CustomActionBarBinding.bind(settingsActionBar);

      id = R.id.settingsContainer;
      LinearLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.sharingTitle;
      TextView sharingTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharingTitle == null) {
        break missingId;
      }

      id = R.id.signOutbutton;
      Button signOutbutton = ViewBindings.findChildViewById(rootView, id);
      if (signOutbutton == null) {
        break missingId;
      }

      id = R.id.startFreeTrialTextView;
      TextView startFreeTrialTextView = ViewBindings.findChildViewById(rootView, id);
      if (startFreeTrialTextView == null) {
        break missingId;
      }

      id = R.id.supportTitle;
      TextView supportTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      id = R.id.terms_of_service_button;
      Button termsOfServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceButton == null) {
        break missingId;
      }

      id = R.id.workoutsPrivateTextView;
      TextView workoutsPrivateTextView = ViewBindings.findChildViewById(rootView, id);
      if (workoutsPrivateTextView == null) {
        break missingId;
      }

      // Reached only when all 33 lookups found a view. The cast of the root is the last point
      // where bind can fail.
      return new SettingsFragmentBinding((LinearLayout) rootView, accountTitle,
          allowDownloadsConnectionValue, allowDownloadsContainer, allowDownloadsTitle,
          appVersionTextView, contactUsButton, distanceButton, distanceUnitContainer,
          distanceUnitValueTextView, editProfileButton, facebookTextView, fbConnectTextView, line1,
          line2, line3, logsPrivacyOffLayout, logsPrivacyOnLayout, offButton, onButton,
          privacyHintTextView, privacyPolicyButton, privacyTitle, pushNotificationsSwitch,
          pushnotification, retakeSurveyButton, binding_settingsActionBar, settingsContainer,
          sharingTitle, signOutbutton, startFreeTrialTextView, supportTitle, termsOfServiceButton,
          workoutsPrivateTextView);
    }
    // Reached only through a break, so id holds the first absent view. The resource name has the
    // form package:id/name, for example com.dorderix.cody:id/line2, which names the layout element to
    // restore.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so the @NonNull on bind holds and no partly filled
    // binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
