/*
 * Gives typed access to the six child views of the selection action bar layout, whose root is a
 * LinearLayout. inflate creates the layout, attaches it to the parent only when asked, and passes
 * the root to bind. bind looks up each child by id in a fixed order and throws on the first one
 * that is absent, so a returned binding always has all six views.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class CustomSelectionActionBarBinding implements ViewBinding {
  /**
   * Only the root is held here; unlike the custom action bar, the root is not also exposed as a
   * field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearSelectionImageView;

  @NonNull
  public final ImageView deleteImageView;

  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final ImageView replyImageView;

  @NonNull
  public final TextView selectedTextView;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Reached only from bind, once all six views are known.
   */
  private CustomSelectionActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearSelectionImageView, @NonNull ImageView deleteImageView,
      @NonNull View horizontalSeparator, @NonNull ImageView replyImageView,
      @NonNull TextView selectedTextView, @NonNull RelativeLayout topBar) {
    this.rootView = rootView;
    this.clearSelectionImageView = clearSelectionImageView;
    this.deleteImageView = deleteImageView;
    this.horizontalSeparator = horizontalSeparator;
    this.replyImageView = replyImageView;
    this.selectedTextView = selectedTextView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSelectionActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSelectionActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, then adds the view by hand. Because of this, root is always the
    // layout root, and attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_selection_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSelectionActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id set to the missing view. The order of the lookups
    // decides which id is reported when several views are missing.
    missingId: {
      id = R.id.clearSelectionImageView;
      ImageView clearSelectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (clearSelectionImageView == null) {
        break missingId;
      }

      id = R.id.deleteImageView;
      ImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      // Typed as plain View, so any kind of view with this id satisfies the lookup.
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.replyImageView;
      ImageView replyImageView = ViewBindings.findChildViewById(rootView, id);
      if (replyImageView == null) {
        break missingId;
      }

      id = R.id.selectedTextView;
      TextView selectedTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Last lookup; if it succeeds, construction below cannot fail on a missing view.
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new CustomSelectionActionBarBinding((LinearLayout) rootView, clearSelectionImageView,
          deleteImageView, horizontalSeparator, replyImageView, selectedTextView, topBar);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
