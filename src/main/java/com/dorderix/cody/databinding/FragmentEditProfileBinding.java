/*
 * Wraps the edit-profile layout in typed, final fields so callers reach each widget without their
 * own id lookups. A caller either inflates, which loads R.layout.fragment_edit_profile and hands
 * the new root to bind, or calls bind on a root it already holds. bind looks up twenty-three child
 * views in a fixed order and stops at the first id it cannot find, throwing a NullPointerException
 * that names that id. Every field is set once in the private constructor, and getRoot returns the
 * root view cast to LinearLayout.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Instances come only from bind, directly or through either inflate overload, so a caller holding
 * one knows that every field was found under the same root.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on it, such as visibility or background.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView changePictureTextView;

  @NonNull
  public final EditText editProfileBioEditText;

  @NonNull
  public final TextView editProfileBioTextView;

  @NonNull
  public final LinearLayout editProfileContainer;

  @NonNull
  public final EditText editProfileEmailEditText;

  @NonNull
  public final TextView editProfileEmailTextView;

  @NonNull
  public final EditText editProfileFirstNameEditText;

  @NonNull
  public final TextView editProfileGenderTextView;

  /**
   * A RoundedImageView from the makeramen library, not a framework ImageView subclass the rest of
   * the layout uses.
   */
  @NonNull
  public final RoundedImageView editProfileImageView;

  @NonNull
  public final RelativeLayout editProfileImageViewLayout;

  @NonNull
  public final EditText editProfileLastNameEditText;

  @NonNull
  public final EditText editProfileLocationEditText;

  @NonNull
  public final TextView editProfileLocationTextView;

  @NonNull
  public final TextView editProfileSaveTextView;

  @NonNull
  public final TextView editProfileSexTextView;

  @NonNull
  public final TextView editProfileTextView;

  @NonNull
  public final EditText editProfileWebEditText;

  @NonNull
  public final TextView editProfileWebsiteTextView;

  @NonNull
  public final View horizontalSeparator;

  /**
   * Found like the other fields during bind, so it must be present in the layout even when nothing
   * is loading.
   */
  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Private so the all-views-present rule enforced in bind cannot be bypassed; the argument order
   * must match the call in bind exactly, because many parameters share a type and a swap would
   * still compile.
   */
  private FragmentEditProfileBinding(@NonNull LinearLayout rootView, @NonNull View backgroundView,
      @NonNull TextView cancelTextView, @NonNull TextView changePictureTextView,
      @NonNull EditText editProfileBioEditText, @NonNull TextView editProfileBioTextView,
      @NonNull LinearLayout editProfileContainer, @NonNull EditText editProfileEmailEditText,
      @NonNull TextView editProfileEmailTextView, @NonNull EditText editProfileFirstNameEditText,
      @NonNull TextView editProfileGenderTextView, @NonNull RoundedImageView editProfileImageView,
      @NonNull RelativeLayout editProfileImageViewLayout,
      @NonNull EditText editProfileLastNameEditText,
      @NonNull EditText editProfileLocationEditText, @NonNull TextView editProfileLocationTextView,
      @NonNull TextView editProfileSaveTextView, @NonNull TextView editProfileSexTextView,
      @NonNull TextView editProfileTextView, @NonNull EditText editProfileWebEditText,
      @NonNull TextView editProfileWebsiteTextView, @NonNull View horizontalSeparator,
      @NonNull ProgressBar loadingSpinner, @NonNull RelativeLayout topBar) {
    // Plain field assignment with no checks; the non-null guarantee rests entirely on bind having
    // tested each view first.
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.cancelTextView = cancelTextView;
    this.changePictureTextView = changePictureTextView;
    this.editProfileBioEditText = editProfileBioEditText;
    this.editProfileBioTextView = editProfileBioTextView;
    this.editProfileContainer = editProfileContainer;
    this.editProfileEmailEditText = editProfileEmailEditText;
    this.editProfileEmailTextView = editProfileEmailTextView;
    this.editProfileFirstNameEditText = editProfileFirstNameEditText;
    this.editProfileGenderTextView = editProfileGenderTextView;
    this.editProfileImageView = editProfileImageView;
    this.editProfileImageViewLayout = editProfileImageViewLayout;
    this.editProfileLastNameEditText = editProfileLastNameEditText;
    this.editProfileLocationEditText = editProfileLocationEditText;
    this.editProfileLocationTextView = editProfileLocationTextView;
    this.editProfileSaveTextView = editProfileSaveTextView;
    this.editProfileSexTextView = editProfileSexTextView;
    this.editProfileTextView = editProfileTextView;
    this.editProfileWebEditText = editProfileWebEditText;
    this.editProfileWebsiteTextView = editProfileWebsiteTextView;
    this.horizontalSeparator = horizontalSeparator;
    this.loadingSpinner = loadingSpinner;
    this.topBar = topBar;
  }

  /**
   * Returns the same object on every call, the one passed into the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here while still supplying parent lets the inflater use parent only to build
    // layout params; attaching is handled separately below.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // Attaching happens before bind, so a failed lookup in bind still leaves the root added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root goes through the same checks as any view passed to bind directly.
    return bind(root);
  }

  /**
   * Works on any view that contains the expected ids; the cast at the end also requires rootView
   * itself to be a LinearLayout, or a ClassCastException follows.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it can still read the last id
    // that was tried.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor call and landing on
    // the error path, so the block ends normally only when all lookups succeed.
    missingId: {
      // Lookups run in this order; for example, if backgroundView is found but cancelTextView is
      // not, id still holds R.id.cancelTextView when the break happens, and the error names that
      // id.
      id = R.id.backgroundView;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.cancelTextView;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.changePictureTextView;
      TextView changePictureTextView = ViewBindings.findChildViewById(rootView, id);
      if (changePictureTextView == null) {
        break missingId;
      }

      id = R.id.editProfileBioEditText;
      EditText editProfileBioEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBioEditText == null) {
        break missingId;
      }

      id = R.id.editProfileBioTextView;
      TextView editProfileBioTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileBioTextView == null) {
        break missingId;
      }

      id = R.id.editProfileContainer;
      LinearLayout editProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (editProfileContainer == null) {
        break missingId;
      }

      id = R.id.editProfileEmailEditText;
      EditText editProfileEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmailEditText == null) {
        break missingId;
      }

      id = R.id.editProfileEmailTextView;
      TextView editProfileEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileEmailTextView == null) {
        break missingId;
      }

      id = R.id.editProfileFirstNameEditText;
      EditText editProfileFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.editProfileGenderTextView;
      TextView editProfileGenderTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileGenderTextView == null) {
        break missingId;
      }

      id = R.id.editProfileImageView;
      RoundedImageView editProfileImageView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImageView == null) {
        break missingId;
      }

      id = R.id.editProfileImageViewLayout;
      RelativeLayout editProfileImageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImageViewLayout == null) {
        break missingId;
      }

      id = R.id.editProfileLastNameEditText;
      EditText editProfileLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLastNameEditText == null) {
        break missingId;
      }

      id = R.id.editProfileLocationEditText;
      EditText editProfileLocationEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLocationEditText == null) {
        break missingId;
      }

      id = R.id.editProfileLocationTextView;
      TextView editProfileLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLocationTextView == null) {
        break missingId;
      }

      id = R.id.editProfileSaveTextView;
      TextView editProfileSaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSaveTextView == null) {
        break missingId;
      }

      id = R.id.editProfileSexTextView;
      TextView editProfileSexTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSexTextView == null) {
        break missingId;
      }

      id = R.id.editProfileTextView;
      TextView editProfileTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileTextView == null) {
        break missingId;
      }

      id = R.id.editProfileWebEditText;
      EditText editProfileWebEditText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileWebEditText == null) {
        break missingId;
      }

      id = R.id.editProfileWebsiteTextView;
      TextView editProfileWebsiteTextView = ViewBindings.findChildViewById(rootView, id);
      if (editProfileWebsiteTextView == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups returned non-null views.
      return new FragmentEditProfileBinding((LinearLayout) rootView, backgroundView, cancelTextView,
          changePictureTextView, editProfileBioEditText, editProfileBioTextView,
          editProfileContainer, editProfileEmailEditText, editProfileEmailTextView,
          editProfileFirstNameEditText, editProfileGenderTextView, editProfileImageView,
          editProfileImageViewLayout, editProfileLastNameEditText, editProfileLocationEditText,
          editProfileLocationTextView, editProfileSaveTextView, editProfileSexTextView,
          editProfileTextView, editProfileWebEditText, editProfileWebsiteTextView,
          horizontalSeparator, loadingSpinner, topBar);
    }
    // Turns the failing numeric id into its resource name so the message is readable, for example
    // naming topBar rather than printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a checked exception, so callers are not forced to catch
    // it and a broken layout fails at bind time instead of on later field use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
