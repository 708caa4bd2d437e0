/*
 * Inflates or wraps the fragment_reset_password layout and holds typed references to its email
 * field, its text views and the container that groups them. Both inflate overloads pass through
 * bind, which looks the six views up in a fixed order. The first view it cannot find stops binding
 * with a NullPointerException carrying that view's resource name. After construction the public
 * fields never change, so each reference stays valid for as long as the binding is kept.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contactCustomerServiceTextView;

  @NonNull
  public final EditText emailResetEditText;

  @NonNull
  public final TextView enterYourEmailText;

  @NonNull
  public final LinearLayout resetPasswordContainer;

  @NonNull
  public final TextView resetPasswordText;

  @NonNull
  public final TextView resetTextView;

  private FragmentResetPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contactCustomerServiceTextView, @NonNull EditText emailResetEditText,
      @NonNull TextView enterYourEmailText, @NonNull LinearLayout resetPasswordContainer,
      @NonNull TextView resetPasswordText, @NonNull TextView resetTextView) {
    this.rootView = rootView;
    this.contactCustomerServiceTextView = contactCustomerServiceTextView;
    this.emailResetEditText = emailResetEditText;
    this.enterYourEmailText = enterYourEmailText;
    this.resetPasswordContainer = resetPasswordContainer;
    this.resetPasswordText = resetPasswordText;
    this.resetTextView = resetTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent is used only for layout params, and addView
    // below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break from this block always leaves it holding the id of
    // the missing view, and views after it are not searched.
    missingId: {
      id = R.id.contactCustomerServiceTextView;
      TextView contactCustomerServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactCustomerServiceTextView == null) {
        break missingId;
      }

      id = R.id.emailResetEditText;
      // The lookup's return type is inferred from the variable, so a view of another class under
      // this id fails with ClassCastException at this assignment instead of returning null.
      EditText emailResetEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailResetEditText == null) {
        break missingId;
      }

      id = R.id.enterYourEmailText;
      TextView enterYourEmailText = ViewBindings.findChildViewById(rootView, id);
      if (enterYourEmailText == null) {
        break missingId;
      }

      id = R.id.resetPasswordContainer;
      LinearLayout resetPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordContainer == null) {
        break missingId;
      }

      id = R.id.resetPasswordText;
      TextView resetPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordText == null) {
        break missingId;
      }

      id = R.id.resetTextView;
      TextView resetTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetTextView == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new FragmentResetPasswordBinding((RelativeLayout) rootView,
          contactCustomerServiceTextView, emailResetEditText, enterYourEmailText,
          resetPasswordContainer, resetPasswordText, resetTextView);
    }
    // Reached only through a break, with id set to the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example com.dorderix.cody:id/resetTextView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
