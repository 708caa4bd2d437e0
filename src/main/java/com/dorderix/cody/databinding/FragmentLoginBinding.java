/*
 * Holds typed references to the views of the fragment_login layout, so callers reach the login
 * form without their own findViewById calls. Both inflate methods create the layout and hand its
 * root to bind. bind looks up each required child by id and only then calls the private
 * constructor, so a built instance has every public field non-null. A missing child stops binding
 * with a NullPointerException that names the first absent id. The constructor stores the found
 * views themselves, and no field can be reassigned after construction.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind fills it by casting the view it was given, so
   * the layout's top-level element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * Bound from R.id.edit_password. The field name is the snake_case id turned into camel case, so
   * search the layout for edit_password when changing it, and likewise edit_username,
   * header_layout and navigation_layout.
   */
  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  @NonNull
  public final ImageView facebookImageView;

  @NonNull
  public final RelativeLayout facebookLoginLayout;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final TextView loginWithFacebookTextView;

  @NonNull
  public final RelativeLayout navigationLayout;

  @NonNull
  public final TextView newToAloTextView;

  @NonNull
  public final TextView orTextView;

  @NonNull
  public final RelativeLayout orlayout;

  @NonNull
  public final TextInputLayout passwordTextInput;

  @NonNull
  public final RelativeLayout signUpLayout;

  @NonNull
  public final TextView signUpTextView;

  @NonNull
  public final TextInputLayout usernameTextInput;

  @NonNull
  public final TextView welcomeBackTextView;

  @NonNull
  public final View whiteBackground;

  private FragmentLoginBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout containerLayout, @NonNull EditText editPassword,
      @NonNull EditText editUsername, @NonNull ImageView facebookImageView,
      @NonNull RelativeLayout facebookLoginLayout, @NonNull TextView forgotPassword,
      @NonNull RelativeLayout headerLayout, @NonNull TextView loginButton,
      @NonNull LinearLayout loginContainer, @NonNull TextView loginWithFacebookTextView,
      @NonNull RelativeLayout navigationLayout, @NonNull TextView newToAloTextView,
      @NonNull TextView orTextView, @NonNull RelativeLayout orlayout,
      @NonNull TextInputLayout passwordTextInput, @NonNull RelativeLayout signUpLayout,
      @NonNull TextView signUpTextView, @NonNull TextInputLayout usernameTextInput,
      @NonNull TextView welcomeBackTextView, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
    this.facebookImageView = facebookImageView;
    this.facebookLoginLayout = facebookLoginLayout;
    this.forgotPassword = forgotPassword;
    this.headerLayout = headerLayout;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginWithFacebookTextView = loginWithFacebookTextView;
    this.navigationLayout = navigationLayout;
    this.newToAloTextView = newToAloTextView;
    this.orTextView = orTextView;
    this.orlayout = orlayout;
    this.passwordTextInput = passwordTextInput;
    this.signUpLayout = signUpLayout;
    this.signUpTextView = signUpTextView;
    this.usernameTextInput = usernameTextInput;
    this.welcomeBackTextView = welcomeBackTextView;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view the binding was built from, typed as RelativeLayout rather than the
    // plain View the interface method declares.
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true. LayoutInflater returns the parent
    // instead of the inflated view when it attaches, and bind needs the layout's own root. A
    // non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Attaching by hand gives the same hierarchy as an attaching inflate. parent is dereferenced
      // here, so a caller passing true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A labelled block. Each failed lookup breaks out to the throw below with id still holding the
    // failing id, while success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches beneath rootView and yields null when nothing carries the id. A
      // match of another view class fails at this assignment with ClassCastException.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_username;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      id = R.id.facebookImageView;
      ImageView facebookImageView = ViewBindings.findChildViewById(rootView, id);
      if (facebookImageView == null) {
        break missingId;
      }

      id = R.id.facebookLoginLayout;
      RelativeLayout facebookLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginLayout == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      // Lookups run in the order written. With both backButton and header_layout absent, the
      // message names only backButton, and the later ids are never searched.
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.loginButton;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginWithFacebookTextView;
      TextView loginWithFacebookTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginWithFacebookTextView == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      RelativeLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.newToAloTextView;
      TextView newToAloTextView = ViewBindings.findChildViewById(rootView, id);
      if (newToAloTextView == null) {
        break missingId;
      }

      id = R.id.orTextView;
      TextView orTextView = ViewBindings.findChildViewById(rootView, id);
      if (orTextView == null) {
        break missingId;
      }

      id = R.id.orlayout;
      RelativeLayout orlayout = ViewBindings.findChildViewById(rootView, id);
      if (orlayout == null) {
        break missingId;
      }

      id = R.id.passwordTextInput;
      TextInputLayout passwordTextInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInput == null) {
        break missingId;
      }

      id = R.id.signUpLayout;
      RelativeLayout signUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpLayout == null) {
        break missingId;
      }

      id = R.id.signUpTextView;
      TextView signUpTextView = ViewBindings.findChildViewById(rootView, id);
      if (signUpTextView == null) {
        break missingId;
      }

      id = R.id.usernameTextInput;
      TextInputLayout usernameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextInput == null) {
        break missingId;
      }

      id = R.id.welcomeBackTextView;
      TextView welcomeBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBackTextView == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if bind was
      // given a root that is not a RelativeLayout.
      return new FragmentLoginBinding((RelativeLayout) rootView, backButton, containerLayout,
          editPassword, editUsername, facebookImageView, facebookLoginLayout, forgotPassword,
          headerLayout, loginButton, loginContainer, loginWithFacebookTextView, navigationLayout,
          newToAloTextView, orTextView, orlayout, passwordTextInput, signUpLayout, signUpTextView,
          usernameTextInput, welcomeBackTextView, whiteBackground);
    }
    // Turns the int id into its resource name in package:type/entry form, ending for example in
    // :id/backButton, so the message reads as a view name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding either returns a complete instance or throws; it never hands back one with some
    // fields left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
