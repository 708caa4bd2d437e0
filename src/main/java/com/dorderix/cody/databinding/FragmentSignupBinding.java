/*
 * Wraps the signup layout and exposes typed references to its header, navigation, name, email and
 * password inputs, Facebook signup area, login prompt and background views. Both inflate overloads
 * funnel into bind, which looks up twenty-five views by id one after another and calls the private
 * constructor only when all are found, so every public field of a returned instance is non-null.
 * The root must be a RelativeLayout, or the cast in bind throws a ClassCastException. The first id
 * that cannot be found stops the lookups and is reported in a NullPointerException.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSignupBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and returned by getRoot; it is the view bind was called with,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alreadyHaveAccountTextView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * Text fields are held as pairs, a TextInputEditText such as emailSignupEditText and a
   * TextInputLayout such as emailTextInput, each looked up by its own id and both required by
   * bind.
   */
  @NonNull
  public final TextInputEditText emailSignupEditText;

  @NonNull
  public final TextInputLayout emailTextInput;

  @NonNull
  public final ImageView facebookImageView;

  @NonNull
  public final RelativeLayout facebookSignUpLayout;

  @NonNull
  public final TextInputEditText firstnameEditText;

  @NonNull
  public final TextInputLayout firstnameTextInput;

  @NonNull
  public final Button getStartedButton;

  @NonNull
  public final TextView getStartedForFreeTextView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextInputEditText lastnameEditText;

  @NonNull
  public final TextInputLayout lastnameTextInput;

  @NonNull
  public final RelativeLayout loginLayout;

  @NonNull
  public final TextView loginTextView;

  @NonNull
  public final RelativeLayout navigationLayout;

  @NonNull
  public final TextView orTextView;

  @NonNull
  public final LinearLayout orlayout;

  @NonNull
  public final TextInputEditText passwordSignupEditText;

  @NonNull
  public final TextInputLayout passwordTextInput;

  /**
   * Typed only as View, so just View methods are available here without a cast.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final LinearLayout signupContainer;

  @NonNull
  public final TextView signupWithFacebookTextView;

  /**
   * Uses the id whiteBackground, which the stats binding also looks up; R.id values are per name
   * across the app, so both refer to the same int.
   */
  @NonNull
  public final View whiteBackground;

  /**
   * Private, so instances come only from bind; many parameters share a type, so the argument order
   * in bind must match this list, since a swap would still compile.
   */
  private FragmentSignupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alreadyHaveAccountTextView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout containerLayout, @NonNull TextInputEditText emailSignupEditText,
      @NonNull TextInputLayout emailTextInput, @NonNull ImageView facebookImageView,
      @NonNull RelativeLayout facebookSignUpLayout,
      @NonNull TextInputEditText firstnameEditText,
      @NonNull TextInputLayout firstnameTextInput, @NonNull Button getStartedButton,
      @NonNull TextView getStartedForFreeTextView, @NonNull RelativeLayout headerLayout,
      @NonNull TextInputEditText lastnameEditText,
      @NonNull TextInputLayout lastnameTextInput, @NonNull RelativeLayout loginLayout,
      @NonNull TextView loginTextView, @NonNull RelativeLayout navigationLayout,
      @NonNull TextView orTextView, @NonNull LinearLayout orlayout,
      @NonNull TextInputEditText passwordSignupEditText, @NonNull TextInputLayout passwordTextInput,
      @NonNull View shadowView, @NonNull LinearLayout signupContainer,
      @NonNull TextView signupWithFacebookTextView, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.alreadyHaveAccountTextView = alreadyHaveAccountTextView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.emailSignupEditText = emailSignupEditText;
    this.emailTextInput = emailTextInput;
    this.facebookImageView = facebookImageView;
    this.facebookSignUpLayout = facebookSignUpLayout;
    this.firstnameEditText = firstnameEditText;
    this.firstnameTextInput = firstnameTextInput;
    this.getStartedButton = getStartedButton;
    this.getStartedForFreeTextView = getStartedForFreeTextView;
    this.headerLayout = headerLayout;
    this.lastnameEditText = lastnameEditText;
    this.lastnameTextInput = lastnameTextInput;
    this.loginLayout = loginLayout;
    this.loginTextView = loginTextView;
    this.navigationLayout = navigationLayout;
    this.orTextView = orTextView;
    this.orlayout = orlayout;
    this.passwordSignupEditText = passwordSignupEditText;
    this.passwordTextInput = passwordTextInput;
    this.shadowView = shadowView;
    this.signupContainer = signupContainer;
    this.signupWithFacebookTextView = signupWithFacebookTextView;
    this.whiteBackground = whiteBackground;
  }

  /**
   * Covariant return: callers get a RelativeLayout directly rather than a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the root's
   * layout params are not resolved against any parent.
   */
  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so inflate returns the layout's root rather than parent,
    // which is what bind must receive; when attachToParent is true the root is then added with
    // addView, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block to the error below.
    int id;
    // Lookups run in the order of the field names compared character by character, e.g. orTextView
    // before orlayout because uppercase sorts first; that order decides which id is reported when
    // several are missing.
    missingId: {
      id = R.id.alreadyHaveAccountTextView;
      // findChildViewById returns a type inferred from the variable, so a view of another class
      // under this id fails at this assignment with a ClassCastException rather than yielding
      // null.
      TextView alreadyHaveAccountTextView = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the block; views already found are dropped with it and no partial
      // binding is returned.
      if (alreadyHaveAccountTextView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.emailSignupEditText;
      TextInputEditText emailSignupEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailSignupEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInput;
      TextInputLayout emailTextInput = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInput == null) {
        break missingId;
      }

      id = R.id.facebookImageView;
      ImageView facebookImageView = ViewBindings.findChildViewById(rootView, id);
      if (facebookImageView == null) {
        break missingId;
      }

      id = R.id.facebookSignUpLayout;
      RelativeLayout facebookSignUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookSignUpLayout == null) {
        break missingId;
      }

      id = R.id.firstnameEditText;
      TextInputEditText firstnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstnameEditText == null) {
        break missingId;
      }

      id = R.id.firstnameTextInput;
      TextInputLayout firstnameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (firstnameTextInput == null) {
        break missingId;
      }

      id = R.id.getStartedButton;
      Button getStartedButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartedButton == null) {
        break missingId;
      }

      id = R.id.getStartedForFreeTextView;
      TextView getStartedForFreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (getStartedForFreeTextView == null) {
        break missingId;
      }

      // Field names are the camel-cased ids, so header_layout is headerLayout, navigation_layout
      // is navigationLayout and shadow_view is shadowView; search the layout by the id as written
      // here.
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.lastnameEditText;
      TextInputEditText lastnameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastnameEditText == null) {
        break missingId;
      }

      id = R.id.lastnameTextInput;
      TextInputLayout lastnameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (lastnameTextInput == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      RelativeLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      TextView loginTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      RelativeLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.orTextView;
      TextView orTextView = ViewBindings.findChildViewById(rootView, id);
      if (orTextView == null) {
        break missingId;
      }

      id = R.id.orlayout;
      LinearLayout orlayout = ViewBindings.findChildViewById(rootView, id);
      if (orlayout == null) {
        break missingId;
      }

      id = R.id.passwordSignupEditText;
      TextInputEditText passwordSignupEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordSignupEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.signupContainer;
      LinearLayout signupContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupContainer == null) {
        break missingId;
      }

      id = R.id.signupWithFacebookTextView;
      TextView signupWithFacebookTextView = ViewBindings.findChildViewById(rootView, id);
      if (signupWithFacebookTextView == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast assumes the root is a
      // RelativeLayout.
      return new FragmentSignupBinding((RelativeLayout) rootView, alreadyHaveAccountTextView,
          backButton, containerLayout, emailSignupEditText, emailTextInput, facebookImageView,
          facebookSignUpLayout, firstnameEditText, firstnameTextInput, getStartedButton,
          getStartedForFreeTextView, headerLayout, lastnameEditText, lastnameTextInput, loginLayout,
          loginTextView, navigationLayout, orTextView, orlayout, passwordSignupEditText,
          passwordTextInput, shadowView, signupContainer, signupWithFacebookTextView,
          whiteBackground);
    }
    // id still holds the id that returned null, and getResourceName turns it into its full
    // resource name, so a layout without the back button yields the name for R.id.backButton and
    // the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
