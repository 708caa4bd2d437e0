/*
 * Binds the views of the feed cell layout to typed fields so callers can reach them without their
 * own lookups. Either inflate overload builds the layout from R.layout.cell_feed, optionally adds
 * it to a parent, and passes the root to bind. bind can also be called directly on a root that was
 * inflated elsewhere. bind looks up twenty-two child ids in a fixed order and stops at the first
 * missing one, throwing a NullPointerException named after that id, so a finished binding never
 * holds a null field. The fields are final, so one binding stays tied to the one view tree it was
 * built from.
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
import com.dorderix.cody.view.lib.LayoutedTextView;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CellFeedBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the child view that bind found under the matching R.id, and each
   * is set exactly once, in the constructor.
   */
  @NonNull
  public final ImageView checkinInmageView;

  @NonNull
  public final ImageView commentsLineImageView;

  @NonNull
  public final LinearLayout commentsView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView feedActivityTextView;

  @NonNull
  public final LinearLayout feedContainer;

  @NonNull
  public final RelativeLayout feedItemActionBar;

  @NonNull
  public final TextView feedPlanTextView;

  @NonNull
  public final TextView highLightTextView;

  @NonNull
  public final ImageView likeImageView;

  @NonNull
  public final RelativeLayout likesLayout;

  @NonNull
  public final View likesSeparator;

  @NonNull
  public final TextView likesTextView;

  @NonNull
  public final ImageView moreImageView;

  /**
   * Declared with the RoundedImageView library type, so bind's typed lookup fails with a
   * ClassCastException if the layout puts a view of another class under this id.
   */
  @NonNull
  public final RoundedImageView profileImageView;

  /**
   * Typed as the app's LayoutedTextView; as with profileImageView, the view under this id must be
   * that class or a subclass of it.
   */
  @NonNull
  public final LayoutedTextView statusTextView;

  @NonNull
  public final TextView totalCommentsTextView;

  @NonNull
  public final TextView usernameTextView;

  @NonNull
  public final ImageView workoutLine;

  @NonNull
  public final RelativeLayout writeCommentLayout;

  @NonNull
  public final TextView writeCommentTextView;

  @NonNull
  public final RelativeLayout writingCommentLayout;

  /**
   * Private, so bind is the only way in, and bind calls this only after every lookup has returned
   * non-null.
   */
  private CellFeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkinInmageView,
      @NonNull ImageView commentsLineImageView, @NonNull LinearLayout commentsView,
      @NonNull TextView dateTextView, @NonNull TextView feedActivityTextView,
      @NonNull LinearLayout feedContainer, @NonNull RelativeLayout feedItemActionBar,
      @NonNull TextView feedPlanTextView, @NonNull TextView highLightTextView,
      @NonNull ImageView likeImageView, @NonNull RelativeLayout likesLayout,
      @NonNull View likesSeparator, @NonNull TextView likesTextView,
      @NonNull ImageView moreImageView, @NonNull RoundedImageView profileImageView,
      @NonNull LayoutedTextView statusTextView, @NonNull TextView totalCommentsTextView,
      @NonNull TextView usernameTextView, @NonNull ImageView workoutLine,
      @NonNull RelativeLayout writeCommentLayout, @NonNull TextView writeCommentTextView,
      @NonNull RelativeLayout writingCommentLayout) {
    this.rootView = rootView;
    this.checkinInmageView = checkinInmageView;
    this.commentsLineImageView = commentsLineImageView;
    this.commentsView = commentsView;
    this.dateTextView = dateTextView;
    this.feedActivityTextView = feedActivityTextView;
    this.feedContainer = feedContainer;
    this.feedItemActionBar = feedItemActionBar;
    this.feedPlanTextView = feedPlanTextView;
    this.highLightTextView = highLightTextView;
    this.likeImageView = likeImageView;
    this.likesLayout = likesLayout;
    this.likesSeparator = likesSeparator;
    this.likesTextView = likesTextView;
    this.moreImageView = moreImageView;
    this.profileImageView = profileImageView;
    this.statusTextView = statusTextView;
    this.totalCommentsTextView = totalCommentsTextView;
    this.usernameTextView = usernameTextView;
    this.workoutLine = workoutLine;
    this.writeCommentLayout = writeCommentLayout;
    this.writeCommentTextView = writeCommentTextView;
    this.writingCommentLayout = writingCommentLayout;
  }

  /**
   * Returns the same root object on each call; on the inflate path this is the view just inflated
   * from cell_feed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the view is built without a parent and left
   * unattached.
   */
  @NonNull
  public static CellFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the feed cell and binds it; getRoot on the result is the new view, which is attached
   * to parent only when attachToParent is true.
   */
  @NonNull
  public static CellFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets the root take layout parameters
    // generated from parent, and leaves attaching to the explicit step below.
    View root = inflater.inflate(R.layout.cell_feed, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly;
    // the one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Wraps an already inflated root without inflating it again; the root must be a LinearLayout
   * that holds every id looked up below.
   */
  @NonNull
  public static CellFeedBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    // The lookups run in this fixed order, so when several views are missing, the first in the
    // list is the one reported: with dateTextView and likesLayout both absent, bind stops at
    // dateTextView and never reaches likesLayout.
    missingId: {
      id = R.id.checkinInmageView;
      ImageView checkinInmageView = ViewBindings.findChildViewById(rootView, id);
      if (checkinInmageView == null) {
        break missingId;
      }

      id = R.id.commentsLineImageView;
      ImageView commentsLineImageView = ViewBindings.findChildViewById(rootView, id);
      if (commentsLineImageView == null) {
        break missingId;
      }

      id = R.id.commentsView;
      LinearLayout commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.feedActivityTextView;
      TextView feedActivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedActivityTextView == null) {
        break missingId;
      }

      id = R.id.feedContainer;
      LinearLayout feedContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedContainer == null) {
        break missingId;
      }

      id = R.id.feedItemActionBar;
      RelativeLayout feedItemActionBar = ViewBindings.findChildViewById(rootView, id);
      if (feedItemActionBar == null) {
        break missingId;
      }

      id = R.id.feedPlanTextView;
      TextView feedPlanTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedPlanTextView == null) {
        break missingId;
      }

      id = R.id.highLightTextView;
      TextView highLightTextView = ViewBindings.findChildViewById(rootView, id);
      if (highLightTextView == null) {
        break missingId;
      }

      id = R.id.likeImageView;
      ImageView likeImageView = ViewBindings.findChildViewById(rootView, id);
      if (likeImageView == null) {
        break missingId;
      }

      id = R.id.likesLayout;
      RelativeLayout likesLayout = ViewBindings.findChildViewById(rootView, id);
      if (likesLayout == null) {
        break missingId;
      }

      id = R.id.likesSeparator;
      // Typed as plain View, so any view class under this id is accepted.
      View likesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (likesSeparator == null) {
        break missingId;
      }

      id = R.id.likesTextView;
      TextView likesTextView = ViewBindings.findChildViewById(rootView, id);
      if (likesTextView == null) {
        break missingId;
      }

      id = R.id.moreImageView;
      ImageView moreImageView = ViewBindings.findChildViewById(rootView, id);
      if (moreImageView == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      RoundedImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      LayoutedTextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.totalCommentsTextView;
      TextView totalCommentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalCommentsTextView == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      id = R.id.workoutLine;
      ImageView workoutLine = ViewBindings.findChildViewById(rootView, id);
      if (workoutLine == null) {
        break missingId;
      }

      id = R.id.writeCommentLayout;
      RelativeLayout writeCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (writeCommentLayout == null) {
        break missingId;
      }

      id = R.id.writeCommentTextView;
      TextView writeCommentTextView = ViewBindings.findChildViewById(rootView, id);
      if (writeCommentTextView == null) {
        break missingId;
      }

      id = R.id.writingCommentLayout;
      RelativeLayout writingCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (writingCommentLayout == null) {
        break missingId;
      }

      // The cast runs only after all twenty-two lookups succeed, so a root of the wrong type that
      // has every child present fails here with a ClassCastException rather than the missing-view
      // message.
      return new CellFeedBinding((LinearLayout) rootView, checkinInmageView, commentsLineImageView,
          commentsView, dateTextView, feedActivityTextView, feedContainer, feedItemActionBar,
          feedPlanTextView, highLightTextView, likeImageView, likesLayout, likesSeparator,
          likesTextView, moreImageView, profileImageView, statusTextView, totalCommentsTextView,
          usernameTextView, workoutLine, writeCommentLayout, writeCommentTextView,
          writingCommentLayout);
    }
    // Turns the numeric id into its full resource name for the message. For example, a missing
    // date view gives "com.dorderix.cody:id/dateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resolved name rather than the raw integer id, and bind never
    // returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
