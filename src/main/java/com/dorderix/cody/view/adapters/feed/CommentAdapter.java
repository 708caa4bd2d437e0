/*
 * Binds comment items to list rows, drawing each one's mention-formatted text, date, avatar and
 * author name, and marking failed or selected comments. Actions leave through the public `clicks`
 * subject as ClickEvents carrying a pair of the feed id and the comment: tapping a row emits a
 * select event, and "Try Again" in the failure dialog emits a retry event. Tapping the name or the
 * avatar opens the author's profile directly. The adapter keeps the same list that it hands to
 * ArrayAdapter, so deleting from it changes what both see. The width given through setViewWidth is
 * applied to each row container each time a row is bound.
 */
package com.dorderix.cody.view.adapters.feed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.ClickTypes;
import com.dorderix.cody.model.dataStructure.feed.CommentItem;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.adapters.parent.ClickEvent;
import com.dorderix.cody.view.fragments.me.ProfileFragment;
import com.dorderix.cody.view.lib.MentionsText;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentItem> {

    /**
     * Subscribers get select and retry events; a PublishSubject delivers only the events emitted
     * after they subscribe.
     */
    public PublishSubject<ClickEvent<Pair<Integer, CommentItem>>> clicks = PublishSubject.create();
    /**
     * Feed id sent as the first element of every emitted pair.
     */
    int feedId;
    private final ParentActivity mParentActivity;
    private final List<CommentItem> comments;
    /**
     * Width given to every row container; it stays 0 until setViewWidth is called.
     */
    private int viewWidth;

    public CommentAdapter(Context context, int resource, int textViewResourceId, List<CommentItem> objects, int id) {
        super(context, resource, textViewResourceId, objects);
        comments = objects;
        feedId = id;

        // The context must be a ParentActivity, and also a FragmentHelper for profile taps;
        // otherwise these casts throw ClassCastException.
        mParentActivity = (ParentActivity) context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (comments.size() < 0) {
            return super.getView(position, convertView, parent);
        }
        final ViewHolder holder;

        // Rows are inflated only when no recycled view is given; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.cell_comment, parent, false);

            holder = new ViewHolder();
            holder.commentProfileImageView = convertView.findViewById(R.id.commentProfileImageView);
            holder.commentUsernameTextView = convertView.findViewById(R.id.commentUsernameTextView);
            holder.commentInfoTextView = convertView.findViewById(R.id.commentInfoTextView);
            holder.commentDateTextView = convertView.findViewById(R.id.commentDateTextView);
            holder.failureIndicator = convertView.findViewById(R.id.failureIndicator);
            holder.commentContainer = convertView.findViewById(R.id.commentContainer);
            // The date typeface is set once at inflation because it does not depend on the item.
            holder.commentDateTextView.setTypeface(Constants.sArquitecta);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentItem commentItem = comments.get(position);
        // The width is applied again on every bind, so a change from setViewWidth reaches recycled
        // rows too.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.commentContainer.getLayoutParams();
        layoutParams.width = viewWidth;
        holder.commentContainer.setLayoutParams(layoutParams);

        // Text appearance, typeface and text are reset on each bind, so a recycled row never keeps
        // the previous comment's text or styling.
        TextViewCompat.setTextAppearance(holder.commentInfoTextView, R.style.feedCommentStyle);

        holder.commentInfoTextView.setTypeface(Constants.sProximaNova);
        holder.commentInfoTextView.setText("");

        // A comment with no user is drawn as a blank row: the name is hidden, the date emptied, a
        // placeholder avatar set and the click listeners removed.
        if (commentItem != null && commentItem.getUser() != null) {
            commentItem.getDisplayContentMentionsText().formatText(holder.commentInfoTextView, mParentActivity);
            MentionsText.makeLinksFocusable(holder.commentInfoTextView);

            holder.commentDateTextView.setText(Utility.formateDate(commentItem.getCreatedAt(), null));

            //Loading the profile image
            if (commentItem.getUser().getImageURL() != null && commentItem.getUser().getImageURL().length() > 0) {
                Glide
                        .with(AloMovesApplication.getInstance())
                        .load(commentItem.getUser().getImageURL())
                        .placeholder(R.drawable.profile)
                        .error(R.drawable.profile)
                        .into(holder.commentProfileImageView);
            } else {
                Glide.with(AloMovesApplication.getInstance()).clear(holder.commentProfileImageView);
                holder.commentProfileImageView.setImageResource(R.drawable.profile);
            }


            holder.commentUsernameTextView.setVisibility(View.VISIBLE);
            holder.commentUsernameTextView.setText(commentItem.getUser().getName());


            // One listener is shared by the name and the avatar. A tap on the row itself instead
            // emits a select event with the item read from comments at tap time.
            View.OnClickListener onClickListener = v -> ((FragmentHelper) mParentActivity).openViewWithAnimation(ProfileFragment.newInstance(commentItem.getUser()), true);
            holder.commentUsernameTextView.setOnClickListener(onClickListener);
            // comment click event
            holder.commentContainer.setOnClickListener(
                    view -> clicks.onNext(
                            new ClickEvent<>(ClickTypes.CLICK_SELECT,
                                    new Pair<>(feedId, comments.get(position)))));
            // Failed comments show an indicator, and tapping it opens the delete or retry dialog
            // for this position.
            if (commentItem.getFailure()) {
                holder.failureIndicator.setVisibility(View.VISIBLE);
                holder.failureIndicator.setOnClickListener(view -> openFailureDialog(position));
            } else {
                holder.failureIndicator.setVisibility(View.GONE);
            }
            // Selected comments get a light gray background; 0 is a fully transparent color and
            // clears it.
            if (commentItem.getSelected()) {
                holder.commentContainer.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.commentContainer.setBackgroundColor(0);
            }

            holder.commentProfileImageView.setOnClickListener(onClickListener);
            // LinkMovementMethod makes the link spans in the body text respond to taps.
            holder.commentInfoTextView.setClickable(true);
            holder.commentInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.commentUsernameTextView.setVisibility(View.GONE);
            holder.commentDateTextView.setText("");
            Glide.with(AloMovesApplication.getInstance()).clear(holder.commentProfileImageView);
            holder.commentProfileImageView.setImageResource(R.drawable.profile);
            holder.commentProfileImageView.setOnClickListener(null);
            holder.commentContainer.setOnClickListener(null);
            holder.commentContainer.setBackgroundColor(0);
            holder.failureIndicator.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list, so removals show after notifyDataSetChanged.
        return comments.size();
    }

    /**
     * Choice index 0 is "Delete" and 1 is "Try Again". The position is the one captured when the
     * row was bound.
     */
    public void openFailureDialog(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        String[] stringList = {"Delete", "Try Again"};
        alertDialogBuilder.setItems(stringList, (dialogInterface, i) -> {
            if (i == 0) {
                // Removes the item from the list shared with the caller, then asks the list to
                // redraw.
                comments.remove(position);
                notifyDataSetChanged();

            } else if (i == 1) {
                // retry a failed comment
                clicks.onNext(
                        new ClickEvent<>(ClickTypes.CLICK_RETRY_COMMENT,
                                new Pair<>(feedId, comments.get(position))));
            }
        });

        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * The new width is not applied right away; it takes effect as rows are next bound in getView.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Holds the view lookups for one row, stored in its tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView commentProfileImageView;
        public TextView commentUsernameTextView;
        public TextView commentInfoTextView;
        public TextView commentDateTextView;
        public ImageView failureIndicator;
        public View commentContainer;
    }
}
