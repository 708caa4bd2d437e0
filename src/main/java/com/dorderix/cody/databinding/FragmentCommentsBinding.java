/*
 * Binds the fragment_comments layout, whose root is a RelativeLayout. inflate creates the tree,
 * and bind resolves seven required descendants in a fixed order, turning the one found under
 * customSelectionBar into its own nested binding before the object is built. The first lookup that
 * comes back null stops the sequence and raises NullPointerException naming that id, so a partly
 * built binding is never returned.
 */
package com.dorderix.cody.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorderix.cody.R;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final ListView commentsListView;

  /**
   * Holds the result of CustomSelectionActionBarBinding.bind on the view with id
   * customSelectionBar, not the raw view.
   */
  @NonNull
  public final CustomSelectionActionBarBinding customSelectionBar;

  @NonNull
  public final LinearLayout footerComment;

  /**
   * Typed only as View, so any view class under this id is accepted; whiteBackground is treated
   * the same way.
   */
  @NonNull
  public final View horizontalSeparator;

  @NonNull
  public final TextView sendTextView;

  @NonNull
  public final View whiteBackground;

  private FragmentCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText commentEditText, @NonNull ListView commentsListView,
      @NonNull CustomSelectionActionBarBinding customSelectionBar,
      @NonNull LinearLayout footerComment, @NonNull View horizontalSeparator,
      @NonNull TextView sendTextView, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
    this.commentsListView = commentsListView;
    this.customSelectionBar = customSelectionBar;
    this.footerComment = footerComment;
    this.horizontalSeparator = horizontalSeparator;
    this.sendTextView = sendTextView;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; a true attachToParent with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its id.
    int id;
    missingId: {
      // Each step sets id before searching, which lets the code after the block report the right
      // name. Reordering the lookups changes which id is reported when several views are absent.
      id = R.id.commentEditText;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentsListView;
      ListView commentsListView = ViewBindings.findChildViewById(rootView, id);
      if (commentsListView == null) {
        break missingId;
      }

      id = R.id.customSelectionBar;
      View customSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (customSelectionBar == null) {
        break missingId;
      }
      // Runs right after the null check, so the nested binding only ever receives a view that was
      // found.
      CustomSelectionActionBarBinding binding_customSelectionBar = CustomSelectionActionBarBinding.bind(customSelectionBar);

      id = R.id.footerComment;
      LinearLayout footerComment = ViewBindings.findChildViewById(rootView, id);
      if (footerComment == null) {
        break missingId;
      }

      id = R.id.horizontalSeparator;
      View horizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (horizontalSeparator == null) {
        break missingId;
      }

      id = R.id.sendTextView;
      TextView sendTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendTextView == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new FragmentCommentsBinding((RelativeLayout) rootView, commentEditText, commentsListView,
          binding_customSelectionBar, footerComment, horizontalSeparator, sendTextView,
          whiteBackground);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
