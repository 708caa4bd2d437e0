/*
 * Binds each FeedItem to a recycled feed row showing the poster, date, check-in photo, activity
 * summary, status text, like button, likes count, recent comments and highlight. getView inflates
 * a row and builds its ViewHolder only once per new row, then calls bindData on every bind, and
 * bindData calls reset first so text from an earlier item does not linger. Taps that only navigate
 * open fragments through the hosting ParentActivity or Router. Like, unlike, delete and report
 * taps are instead pushed as FeedEventData on the public clicks subject for a subscriber to act
 * on. The current user, read from UserCache's BehaviorSubject, decides ownership, like state and
 * distance units.
 */
package com.dorderix.cody.view.adapters.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.ActivityItem;
import com.dorderix.cody.model.dataStructure.ClickTypes;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.feed.CheckinItem;
import com.dorderix.cody.model.dataStructure.feed.CommentItem;
import com.dorderix.cody.model.dataStructure.feed.FeedItem;
import com.dorderix.cody.model.dataStructure.feed.UserRelation;
import com.dorderix.cody.model.util.Router;
import com.dorderix.cody.model.util.Utility;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.me.ProfileFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.CommentsFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.UsersFragment;
import com.dorderix.cody.view.lib.EllipsizingTextView;
import com.dorderix.cody.view.lib.LayoutedTextView;
import com.dorderix.cody.view.lib.MentionsText;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class FeedAdapter extends ArrayAdapter<FeedItem> {

    /**
     * Callback type for the third constructor, which casts its Fragment argument to it. This
     * adapter only stores that reference and hands it back through getCallerFragment.
     */
    public interface updateView {
        void updatePostView();
    }

    /**
     * Lock used only by likeButtonTouched.
     */
    private final Object object = new Object();
    /**
     * Emits like, unlike, delete and report events. Nothing in this adapter subscribes, so a
     * caller must subscribe to act on them.
     */
    public PublishSubject<FeedEventData> clicks;
    private Context context;
    private FeedFragment feedFragment;
    /**
     * When false, tapping the poster's name or photo does nothing. Only the first and third
     * constructors set it; with the second it stays false.
     */
    private boolean canOpenProfile;
    /**
     * Set only by the first constructor. With the other two constructors getFeedItems returns
     * null.
     */
    private List<FeedItem> feedItems;

    private UserCache userCache = KoinJavaComponent.<UserCache>inject(UserCache.class).getValue();
    /**
     * Source of the signed-in user. Its value may be null before a user is emitted, and every use
     * in this adapter checks for that.
     */
    private BehaviorSubject<User> userBehaviorSubject = userCache.getUserUpdate();

    /**
     * When true, the row hides the action bar and inline comment previews, and the status text is
     * not capped at ten lines.
     */
    private boolean isCommentsView;
    private ParentActivity mParentActivity;
    private FeedAdapter.updateView delegate;


    /**
     * The list becomes ArrayAdapter's backing data and the same reference is kept in feedItems.
     * The context must be a ParentActivity, or the cast throws ClassCastException.
     */
    public FeedAdapter(Context context, int resource, int textViewResourceId, List<FeedItem> feedItems, boolean canOpen, FeedFragment fragment) {
        super(context, resource, textViewResourceId, feedItems);

        clicks = PublishSubject.create();
        this.feedItems = feedItems;
        canOpenProfile = canOpen;

        isCommentsView = false;
        feedFragment = fragment;
        this.context = context;
        this.mParentActivity = (ParentActivity) context;
    }

    /**
     * Starts with an empty ArrayAdapter, so items must be added through ArrayAdapter's own
     * methods. canOpenProfile stays false and delegate stays null.
     */
    public FeedAdapter(Context context, int resource, boolean isCommentsView, FeedFragment fragment) {
        super(context, resource);

        clicks = PublishSubject.create();

        this.isCommentsView = isCommentsView;
        feedFragment = fragment;
        this.context = context;
        this.mParentActivity = (ParentActivity) context;
    }

    /**
     * The delegate fragment must implement updateView, or the cast throws ClassCastException; a
     * null delegate passes the cast.
     */
    public FeedAdapter(Context context, int resource, boolean isCommentsView, FeedFragment fragment, boolean canOpenProfile, Fragment delegate) {
        super(context, resource);

        clicks = PublishSubject.create();

        this.isCommentsView = isCommentsView;
        feedFragment = fragment;
        this.context = context;
        this.canOpenProfile = canOpenProfile;
        this.mParentActivity = (ParentActivity) context;
        this.delegate = (FeedAdapter.updateView) delegate;
    }

    public List<FeedItem> getFeedItems() {
        return feedItems;
    }

    public updateView getCallerFragment() {
        return delegate;
    }

    public boolean isCommentsView() {
        return isCommentsView;
    }

    /**
     * Returning false for every position means no row is selectable or clickable as a list item.
     * Taps reach only the listeners that bindData puts on child views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Clears the text that a recycled row might still show from an earlier item, and the activity
     * text's link to an earlier plan entry. Images, visibility and other listeners are not cleared
     * here.
     */
    public void reset(ViewHolder viewHolder) {
        viewHolder.dateTextView.setText("");
        viewHolder.feedActivityTextView.setText("");
        viewHolder.feedActivityTextView.setOnClickListener(null);
        viewHolder.feedPlanTextView.setText("");
        viewHolder.likesTextView.setText("");
        viewHolder.highLightTextView.setText("");
        viewHolder.statusTextView.setText("");
        viewHolder.totalCommentsTextView.setText("");
        viewHolder.likeInProgress = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() < 0) {
            return super.getView(position, convertView, parent);
        }

        ViewHolder viewHolder;

        // Views are inflated and looked up only for new rows. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_feed, parent, false);

            viewHolder = loadViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FeedItem feedItem = getItem(position);
        if (feedItem != null) {
            // The more-menu listener reads this position when building delete and report events.
            // It is rewritten on every bind, so it holds the latest position at which this item
            // was shown.
            feedItem.position = position;

            bindData(feedItem, viewHolder);
        }

        return convertView;
    }

    /**
     * Typefaces and letter spacing are applied here once per inflated row and are not applied
     * again on later binds.
     */
    public ViewHolder loadViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.profileImageView = (ImageView) convertView.findViewById(R.id.profileImageView);
        viewHolder.usernameTextView = (TextView) convertView.findViewById(R.id.usernameTextView);
        viewHolder.checkinInmageView = (ImageView) convertView.findViewById(R.id.checkinInmageView);
        viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
        viewHolder.feedActivityTextView = (TextView) convertView.findViewById(R.id.feedActivityTextView);
        viewHolder.feedPlanTextView = (TextView) convertView.findViewById(R.id.feedPlanTextView);
        viewHolder.statusTextView = (LayoutedTextView) convertView.findViewById(R.id.statusTextView);
        viewHolder.writeCommentLayout = (RelativeLayout) convertView.findViewById(R.id.writeCommentLayout);
        viewHolder.writeCommentTextView = (TextView) convertView.findViewById(R.id.writeCommentTextView);
        viewHolder.commentsLineImageView = (ImageView) convertView.findViewById(R.id.commentsLineImageView);
        viewHolder.likeImageView = (ImageView) convertView.findViewById(R.id.likeImageView);
        viewHolder.likesTextView = (TextView) convertView.findViewById(R.id.likesTextView);
        viewHolder.totalCommentsTextView = (TextView) convertView.findViewById(R.id.totalCommentsTextView);
        viewHolder.commentsView = (LinearLayout) convertView.findViewById(R.id.commentsView);
        viewHolder.feedItemActionBar = convertView.findViewById(R.id.feedItemActionBar);
        viewHolder.workoutLine = (ImageView) convertView.findViewById(R.id.workoutLine);
        viewHolder.moreImageView = (ImageView) convertView.findViewById(R.id.moreImageView);
        viewHolder.highLightTextView = (TextView) convertView.findViewById(R.id.highLightTextView);
        viewHolder.feedContainer = convertView.findViewById(R.id.feedContainer);

        viewHolder.usernameTextView.setTypeface(Constants.sArquitectaBold);
        viewHolder.dateTextView.setTypeface(Constants.sArquitecta);
        viewHolder.feedActivityTextView.setTypeface(Constants.sArquitectaBold);
        viewHolder.feedPlanTextView.setTypeface(Constants.sArquitectaBold);
        viewHolder.statusTextView.setTypeface(Constants.sProximaNova);
        viewHolder.likesTextView.setTypeface(Constants.sProximaNova);
        viewHolder.totalCommentsTextView.setTypeface(Constants.sArquitecta);
        viewHolder.writeCommentTextView.setTypeface(Constants.sProximaNova);
        viewHolder.highLightTextView.setTypeface(Constants.sProximaNova);

        viewHolder.usernameTextView.setLetterSpacing(0.2f);
        viewHolder.dateTextView.setLetterSpacing(0.1f);
        viewHolder.feedActivityTextView.setLetterSpacing(0.2f);
        viewHolder.feedPlanTextView.setLetterSpacing(0.25f);
        viewHolder.statusTextView.setLetterSpacing(0.125f);
        viewHolder.writeCommentTextView.setLetterSpacing(0.125f);
        viewHolder.highLightTextView.setLetterSpacing(0.125f);
        return viewHolder;
    }

    /**
     * Resets the row and then fills it. The header, date, profile image and more menu are always
     * bound. Everything else depends on feedItem.checkin.activity: when it is null, the image,
     * plan, status, action bar, comments and highlight are hidden. feedItem.user and
     * feedItem.checkin are dereferenced without checks and must be non-null.
     */
    public void bindData(final FeedItem feedItem, final ViewHolder viewHolder) {
        int screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        int maxPixelWidth = context.getResources().getDisplayMetrics().widthPixels;

        // On wide screens, the row width becomes 90% of the screen height in dp, capped at 720dp
        // and converted to pixels. For example, an 800dp-high screen gives 720dp, and a 700dp-high
        // screen gives 630dp.
        if (screenWidthDp >= 720) {

            maxPixelWidth = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    Math.min((int)Math.ceil(context.getResources().getConfiguration().screenHeightDp * 0.9), 720),
                    context.getResources().getDisplayMetrics()));
        }

        // feedContainer's parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.feedContainer.getLayoutParams();
        params.width = maxPixelWidth;
        viewHolder.feedContainer.setLayoutParams(params);

        reset(viewHolder);

        final CheckinItem checkinItem = feedItem.checkin;

        viewHolder.usernameTextView.setText(feedItem.user.getName() + " " + feedItem.user.getLastName());

        // This value is read once per bind, and the listeners below capture it. The more menu and
        // the distance units therefore reflect the user as they were when the row was bound.
        final User user = userBehaviorSubject.getValue();

        // Report/Delete Workout

        viewHolder.moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster gets delete only. An admin who is not the poster gets delete and
                // report, with admin set to true. Anyone else, including a null user, gets report
                // only.
                boolean admin = false;
                boolean deleteAllowed = false;
                boolean reportAllowed = true;

                if (user != null && user.getUserID() == feedItem.user.getUserID()) {
                    deleteAllowed = true;
                    reportAllowed = false;
                } else if (user != null && user.isAdmin()) {
                    admin = true;
                    deleteAllowed = true;
                }

                openDeleteWorkoutAlert(feedItem.feedId, feedItem.position, deleteAllowed, reportAllowed, admin);
            }
        });

        viewHolder.dateTextView.setText(Utility.formateDate(feedItem.getWorkedOutAt(), feedItem.getCreatedAt()));

        // Image

        if (feedItem.user.getImageURL() != null && feedItem.user.getImageURL().length() > 0) {
            Glide.with(context)
                    .load(feedItem.user.getImageURL())
                    .placeholder(R.drawable.feed_profile_placeholder)
                    .error(R.drawable.feed_profile_placeholder)
                    .into(viewHolder.profileImageView);
        }
        else {
            // Clearing cancels any Glide load still pending from an earlier item in this recycled
            // row, so it cannot later replace the placeholder.
            Glide.with(context).clear(viewHolder.profileImageView);
            viewHolder.profileImageView.setImageResource(R.drawable.feed_profile_placeholder);
        }

        // One listener is shared by the name and the photo. The keyboard is closed before the
        // profile is pushed.
        View.OnClickListener clickListener = view -> {
            if (canOpenProfile) {
                closeKeyboardIfOpened();

                ProfileFragment profileFragment = ProfileFragment.newInstance(feedItem.user, true);
                ((FragmentHelper) mParentActivity).addFragment(profileFragment, true, "profileFragment");
            }
        };

        viewHolder.usernameTextView.setOnClickListener(clickListener);
        viewHolder.profileImageView.setOnClickListener(clickListener);

        if (feedItem.checkin.activity != null) {
            ActivityItem activity = feedItem.checkin.activity;

            // The check-in photo is drawn as a square as wide as the row container.
            if (checkinItem.imageURL != null && checkinItem.imageURL.length() > 0) {
                viewHolder.checkinInmageView.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) viewHolder.checkinInmageView.getLayoutParams();
                imageParams.height = maxPixelWidth;
                imageParams.width = maxPixelWidth;
                viewHolder.checkinInmageView.setLayoutParams(imageParams);

                Glide.with(context).load(checkinItem.imageURL).dontAnimate().into(viewHolder.checkinInmageView);
            }
            else {
                viewHolder.checkinInmageView.setVisibility(View.GONE);
            }

            // Collects the one-line summary in stages: a title, then an optional distance, then an
            // optional duration. For example: "<title> 3.15 miles in 25 minutes".
            String text = "";

            // A plan entry with a positive id takes the place of the activity title. The link span
            // and the listener on the whole view both open that entry.
            if (checkinItem.planEntry != null && checkinItem.planEntry.entryId > 0) {

                SpannableString planEntryTitle = MentionsText.makeLinkSpan(checkinItem.planEntry.title.toUpperCase(), view -> {
                    Router.getInstance().goToPlanEntry(mParentActivity, checkinItem.planEntry.entryId, true, checkinItem.planEntry, false);
                }, R.color.black);

                // Only the span's plain text goes into text. When a distance or time follows, the
                // later setText calls show plain text, but the listener on the whole view still
                // opens the plan entry.
                text += planEntryTitle.toString();

                viewHolder.feedActivityTextView.setText(planEntryTitle);
                viewHolder.feedActivityTextView.setOnClickListener(view -> {
                    Router.getInstance().goToPlanEntry(mParentActivity, checkinItem.planEntry.entryId, true, checkinItem.planEntry, false);
                });

            } else if (activity.title != null) {
                text += activity.getDidTitle();
                viewHolder.feedActivityTextView.setText(text);
            }

            float value;
            String suffix;

            // The user's metric setting picks between the kilometre and mile fields. With no
            // signed-in user, miles are used.
            if (checkinItem.distance != 0) {
                if (user != null && user.isMetrics()) {
                    value = checkinItem.distance_km;
                    suffix = " kilometer";
                }
                else {
                    value = checkinItem.distance;
                    suffix = " mile";
                }

                // Rounds up to two decimals. For example, 3.141 becomes ceil(314.1) = 315, which
                // is 3.15.
                value = (int)Math.ceil(value * 100)/(float) 100;

                // Only exactly 1 stays singular, so 0.5 gives "0.5 miles".
                if (value != 1) {
                    suffix += "s";
                }

                int intValue = (int) value;

                // Whole values are printed without decimals: 2.0 gives "2 miles", while 2.5 gives
                // "2.5 miles".
                if (value - intValue == 0) {
                    text += " " + intValue + suffix;
                }
                else {
                    text += " " + value + suffix;
                }

                viewHolder.feedActivityTextView.setText(text);
            }

            // Time text
            if (checkinItem.time != 0) {
                String durationText;

                // The joining word is " in " after a distance and " for " when there is no
                // distance.
                if (checkinItem.distance != 0) {
                    durationText = text + " in ";

                } else {
                    durationText = text + " for ";
                }

                viewHolder.feedActivityTextView.setText(durationText);

                text = durationText;

                text += formatWorkoutText(checkinItem.time);

                viewHolder.feedActivityTextView.setText(text);
            }

            if (checkinItem.planEntry != null && checkinItem.planEntry.entryId > 0) {
                viewHolder.feedPlanTextView.setVisibility(View.VISIBLE);

                viewHolder.feedPlanTextView.setText(checkinItem.planEntry.plan.title);

                viewHolder.feedPlanTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().goToPlanView(mParentActivity, checkinItem.planEntry.plan.planId);
                    }
                });
            } else {
                viewHolder.feedPlanTextView.setVisibility(View.GONE);
            }

            // The status is shown only when the parsed mentionsText exists and the raw status is
            // non-empty.
            if (feedItem.mentionsText != null && feedItem.checkin.status != null && feedItem.checkin.status.length() > 0) {
                viewHolder.statusTextView.setVisibility(View.VISIBLE);
                // Drops any listener left from an earlier item before this text is set, so that
                // item's see-more truncation cannot run on this one's text.
                viewHolder.statusTextView.setOnLayoutListener(null);
                feedItem.mentionsText.formatText(viewHolder.statusTextView, mParentActivity);
                MentionsText.makeLinksFocusable(viewHolder.statusTextView);

                if (!isCommentsView) {
                    // In the feed the status shows at most ten lines. The listener below then
                    // swaps in a see-more link when the text is longer.
                    viewHolder.statusTextView.setMaxLines(10);
                    viewHolder.statusTextView.setOnLayoutListener(new LayoutedTextView.OnLayoutListener() {
                        @Override
                        public void onLayouted(LayoutedTextView layoutedTextView) {

                            // The listener removes itself first, so it runs once per bind even
                            // though the setText calls below lay the view out again.
                            layoutedTextView.setOnLayoutListener(null);

                            // Line indexes are zero-based, so 9 is the tenth line and 8 is the
                            // ninth.
                            if (layoutedTextView.getLineCount() > 10) {
                                // The last line of the ten line text view in which the see more link will be overlayed
                                int lineStart = layoutedTextView.getLayout().getLineStart(9);
                                int lineEnd = layoutedTextView.getLayout().getLineEnd(9);

                                CharSequence charSequence = layoutedTextView.getText().subSequence(lineStart, lineEnd);
                                float tenthLineWidth = layoutedTextView.getPaint().measureText(charSequence.toString());
                                float widthOfSeeMoreLink = layoutedTextView.getPaint().measureText("... " + mParentActivity.getResources().getString(R.string.see_more));
                                // Cuts the tenth line short enough to leave room for the link. For
                                // example, a 600px line with a 150px link is ellipsized to fit in
                                // 450px.
                                CharSequence modifiedCharSequence = TextUtils.ellipsize(charSequence, layoutedTextView.getPaint(), tenthLineWidth - widthOfSeeMoreLink, TextUtils.TruncateAt.END);

                                //The first nine lines
                                lineStart = layoutedTextView.getLayout().getLineStart(0);
                                charSequence = layoutedTextView.getText().subSequence(lineStart, layoutedTextView.getLayout().getLineEnd(8));
                                // The final text is the first nine lines, then the shortened tenth
                                // line, then the see-more link span. The intermediate setText
                                // calls are replaced by the last one.
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                                layoutedTextView.setText(spannableStringBuilder.toString());
                                spannableStringBuilder.append(modifiedCharSequence);
                                layoutedTextView.setText(spannableStringBuilder.toString());
                                spannableStringBuilder.append(MentionsText.makeLinkSpan(mParentActivity.getResources().getString(R.string.see_more), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The see-more link opens the comments screen with both
                                        // flags false.
                                        openCommentView(feedItem, false, false);
                                    }
                                }, R.color.black, Constants.sProximaNova, true));
                                layoutedTextView.setText(spannableStringBuilder);
                                MentionsText.makeLinksFocusable(layoutedTextView);
                            }
                        }
                    });
                }
                else {
                    // On the comments screen the full status is shown.
                    viewHolder.statusTextView.setMaxLines(EllipsizingTextView.INFINITY_LINES);
                }
            }
            else {
                viewHolder.statusTextView.setVisibility(View.GONE);
            }

            if (isCommentsView) {
                viewHolder.feedItemActionBar.setVisibility(View.GONE);
                viewHolder.commentsLineImageView.setVisibility(View.GONE);
            }
            else {
                viewHolder.feedItemActionBar.setVisibility(View.VISIBLE);
                viewHolder.commentsLineImageView.setVisibility(View.GONE);
                // Tapping the write-comment area opens the comments screen with both flags true.
                viewHolder.writeCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentView(feedItem, true, true);
                    }
                });
            }

            // The tag holds the Boolean like state that likeButtonTouched and updateLikeButton
            // read back. It must be set before updateLikeButton, whose cast would fail on a null
            // tag.
            if (user != null && getLikeForUser(feedItem.likes, user.getUserID()) != null) {
                viewHolder.likeImageView.setTag(true);
            }
            else {
                viewHolder.likeImageView.setTag(false);
            }


            viewHolder.likeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeButtonTouched(viewHolder, feedItem);
                }
            });

            updateLikeButton(viewHolder.likeImageView);

            // Comment previews are built fresh on every bind. removeAllViews discards the previews
            // of the earlier item in this recycled row.
            if (feedItem.comments.size() > 0 && !isCommentsView) {
                viewHolder.commentsView.setVisibility(View.VISIBLE);
                viewHolder.commentsLineImageView.setVisibility(View.GONE);
                viewHolder.commentsView.removeAllViews();

                // The link appears only when there are at least six comments, and it counts all
                // but the last four. For example, 7 comments give "View 3 more comments" above the
                // last four. With exactly 5 comments, the first one is hidden and no link is
                // shown.
                if (feedItem.comments.size() - 1 > 4) {
                    TextView viewMoreComments = new TextView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    float scale = context.getResources().getDisplayMetrics().density;

                    // The margins are converted from dp to pixels. At density 2 this gives 40px
                    // above and 16px below.
                    lp.setMargins(0, (int) (20 * scale), 0, (int) (8 * scale));

                    viewMoreComments.setLayoutParams(lp);

                    TextViewCompat.setTextAppearance(viewMoreComments, R.style.feedItemBarStyle);
                    viewMoreComments.setTypeface(Constants.sArquitectaBold);

                    SpannableString content = new SpannableString("View " + (feedItem.comments.size() - 4) + " more comments");
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                    viewMoreComments.setText(content);
                    viewMoreComments.setBackgroundResource(R.drawable.grey_text_touch_selector);

                    viewMoreComments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCommentView(feedItem, false, true);
                        }
                    });

                    viewHolder.commentsView.addView(viewMoreComments);
                }

                // The builder is created once outside the loop, so each iteration appends to what
                // earlier comments added.
                SpannableStringBuilder builder = new SpannableStringBuilder();

                // Shows up to four comments, and only the last four when there are more. For
                // example, 6 comments show indices 2 to 5.
                for (int i = 0; i < 4; i++) {
                    if (i >= feedItem.comments.size()) {
                        break;
                    }

                    int index = i;

                    if (feedItem.comments.size() > 4) {
                        index = (feedItem.comments.size() - 4) + i;
                    }

                    final CommentItem commentItem = feedItem.comments.get(index);
                    TextView commentTextView = new TextView(context);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    float scale = context.getResources().getDisplayMetrics().density;
                    int pixels = (int) (18 * scale);

                    // The first preview sits 15dp below what precedes it, and each later preview
                    // sits 18dp below the one before.
                    if (i == 0) {
                        lp.setMargins(0, (int) (15 * scale), 0, 0);
                    }
                    else {
                        lp.setMargins(0, pixels, 0, 0);
                    }

                    commentTextView.setLayoutParams(lp);
                    TextViewCompat.setTextAppearance(commentTextView, R.style.feedCommentStyle);
                    commentTextView.setTypeface(Constants.sProximaNova);

                    // Caps a comment at 201 characters plus the length of the commenter's name.
                    // For example, a 3-letter name gives a cap of 204. LengthFilter also truncates
                    // text that is set in code.
                    int length = 201;

                    if (commentItem.getUser() != null && commentItem.getUser().getName() != null) {
                        length += commentItem.getUser().getName().length();
                    }

                    commentTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

                    viewHolder.commentsView.addView(commentTextView);
                    SpannableString userNameSpan = null;

                    if (commentItem.getUser() != null && commentItem.getUser().getName() != null) {

                        userNameSpan = MentionsText.makeLinkSpan(commentItem.getUser().getName().toUpperCase(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The user is checked again at tap time, before a profile is built
                                // from it.
                                if (commentItem.getUser() == null) {
                                    return;
                                }

                                ProfileFragment profileFragment = ProfileFragment.newInstance(commentItem.getUser(), true);
                                ((FragmentHelper) mParentActivity).addFragment(profileFragment, true, "profileFragment");
                            }
                        }, R.color.black, Constants.sArquitectaBold, false);

                        commentTextView.setLetterSpacing(0.125f);

                        builder.append(userNameSpan);
                        commentTextView.setText(builder.toString());
                    }

                    builder.append(" ");
                    commentTextView.setText(builder.toString());

                    commentItem.getDisplayContentMentionsText().formatTextWithUserName(commentTextView, mParentActivity, userNameSpan);
                    MentionsText.makeLinksFocusable(commentTextView);

                    // For content longer than 200 characters, the cap is raised by 5 so "[...]"
                    // fits after the truncated text. For example, a cap of 204 becomes 209.
                    if (commentItem.getDisplayContentMentionsText() != null && commentItem.getDisplayContentMentionsText().displayText != null && commentItem.getDisplayContentMentionsText().displayText.length() > 200) {
                        commentTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length += 5)});
                        commentTextView.append("[...]");
                    }

                    // LinkMovementMethod lets the name and mention spans in the text respond to
                    // taps.
                    commentTextView.setClickable(true);
                    commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            else {
                viewHolder.commentsView.setVisibility(View.GONE);
                viewHolder.commentsLineImageView.setVisibility(View.GONE);
            }

            if (feedItem.likes.size() > 0) {
                viewHolder.likesTextView.setVisibility(View.VISIBLE);

                viewHolder.likesTextView.setTextColor(ContextCompat.getColor(mParentActivity, R.color.hint_holo_light));

                viewHolder.likesTextView.setLetterSpacing(0.128f);

                // Only exactly one like stays singular: "1 like", "3 likes".
                String likesString = feedItem.likes.size() + " like";

                if (feedItem.likes.size() > 1) {
                    likesString += "s";
                }

                viewHolder.likesTextView.setText(likesString);

                viewHolder.likesTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw cast requires feedItem.likes to be an ArrayList at run time, or
                        // a ClassCastException is thrown.
                        UsersFragment usersFragment = UsersFragment.newInstance(-1, 3, (ArrayList) feedItem.likes);
                        ((FragmentHelper) mParentActivity).addFragment(usersFragment, true, "usersFragment");
                    }
                });
            }
            else {
                // With no likes, the line shows a prompt string in a different colour and spacing,
                // and it has no listener set here.
                viewHolder.likesTextView.setTextColor(ContextCompat.getColor(mParentActivity, R.color.unsave_text_color));

                viewHolder.likesTextView.setLetterSpacing(0.125f);

                viewHolder.likesTextView.setText(mParentActivity.getResources().getString(R.string.be_the_first_to_like));
            }

            if (feedItem.highlight != null && feedItem.highlight.feedText != null && feedItem.highlight.feedText.length() > 0) {
                viewHolder.highLightTextView.setVisibility(View.VISIBLE);
                viewHolder.highLightTextView.setText(feedItem.highlight.feedText);
            }
            else {
                viewHolder.highLightTextView.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.checkinInmageView.setVisibility(View.GONE);
            viewHolder.feedPlanTextView.setVisibility(View.GONE);
            viewHolder.statusTextView.setVisibility(View.GONE);
            viewHolder.feedItemActionBar.setVisibility(View.GONE);
            viewHolder.commentsView.setVisibility(View.GONE);
            viewHolder.highLightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * messageId carries the feed id. The dialog lists Delete first, then Report, and the choice
     * goes out on clicks together with the row position and the admin flag.
     */
    public void openDeleteWorkoutAlert(int messageId, int position, boolean deleteAllowed, boolean reportAllowed, boolean admin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mParentActivity);

        ArrayList<String> items = new ArrayList<>();

        if (deleteAllowed) {
            items.add("Delete Workout");
        }

        if (reportAllowed) {
            items.add("Report Inappropriate Workout");
        }

        // Menu positions depend on which entries were added. Delete, when allowed, is always
        // first. Position 0 means report only when delete is absent. Position 1 exists only when
        // both entries are present.
        builder.setItems(items.toArray(new CharSequence[items.size()]), (dialog, which) -> {
            if (which == 0 && deleteAllowed) {
                clicks.onNext(new FeedEventData(admin, position, messageId, ClickTypes.CLICK_DELETE));
            }
            else if (which == 0 && reportAllowed) {
                clicks.onNext(new FeedEventData(admin, position, messageId, ClickTypes.CLICK_REPORT));
            }
            else if (items.size() > 1 && which == 1 && reportAllowed) {
                clicks.onNext(new FeedEventData(admin, position, messageId, ClickTypes.CLICK_REPORT));
            }
        });
        builder.show();
    }

    public void closeKeyboardIfOpened() {
        // getContext() must be an Activity here, and an IME manager is needed to hide the
        // keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = ((Activity) getContext()).getCurrentFocus();

        // When nothing has focus there is no window token to hide from, so nothing is done.
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Flips the like state at once, even when no event is sent because a request for this item is
     * still marked in progress. For example, a second tap while a like is in progress turns the
     * icon back off without sending an unlike. A liked row with no signed-in user does not change.
     */
    public void likeButtonTouched(ViewHolder viewHolder, FeedItem feedItem) {
        // Reading the tag, emitting the event and flipping the tag happen under the adapter's
        // lock.
        synchronized (object) {
            final ImageView likeImageView = viewHolder.likeImageView;
            final boolean liked = (boolean) likeImageView.getTag();

            if (liked) {
                User user = userBehaviorSubject.getValue();

                if (user != null) {
                    UserRelation relation = getLikeForUser(feedItem.likes, user.getUserID());

                    // An unlike needs the user's existing like relation, which the event carries
                    // so the subscriber knows which like to remove.
                    if (relation != null && !feedItem.likeInProgress) {
                        clicks.onNext(new FeedEventData(feedItem, relation, ClickTypes.CLICK_UNLIKE_FEED));
                        feedItem.likeInProgress = true;
                    }
                    likeImageView.setTag(false);
                }
            } else {
                if (!feedItem.likeInProgress) {
                    clicks.onNext(new FeedEventData(feedItem, ClickTypes.CLICK_LIKE_FEED));
                    feedItem.likeInProgress = true;
                }
                likeImageView.setTag(true);
            }

            updateLikeButton(likeImageView);

        }
    }

    /**
     * Turns minutes into display text. Leftover seconds give clock format: 90.5 gives 5430s, which
     * shows as "1:30:30", and 12.5 gives "12:30". Whole minutes give words: 45 gives "45 minutes",
     * 60 gives "1 hour", and 75 gives "1 hour 15 minutes".
     */
    private String formatWorkoutText(float timeInMinutes) {
        StringBuilder builder = new StringBuilder();
        float timeInSeconds = timeInMinutes*60f;

        // Hours are taken modulo 24, and minutes modulo 60, of the total seconds. Seconds are what
        // remains after subtracting both.
        long remainingHours = (long)(timeInSeconds / 3600 % 24);
        long remainingMinutes = (long)(timeInSeconds / 60 % 60);
        long remainingSeconds = (long)(timeInSeconds - (remainingHours*60*60) - (remainingMinutes* 60));

        if (remainingSeconds > 0) {
            if (remainingHours == 0) {
                return String.format("%02d:%02d", remainingMinutes, remainingSeconds);
            } else {
                return String.format("%d:%02d:%02d", remainingHours, remainingMinutes, remainingSeconds);
            }
        } else {
            // When the value has no hours and no minutes, both branches are skipped and an empty
            // string is returned.
            if (remainingHours > 0) {
                long displayValue = remainingHours;
                String label = (displayValue == 1) ? "hour" :"hours";
                builder.append(displayValue + " " + label);
            }

            if (remainingMinutes > 0) {
                long displayValue = remainingMinutes;
                String label = (displayValue == 1) ? "minute" : "minutes";

                if (builder.length() > 0) {
                    builder.append(" ");
                }

                builder.append(displayValue + " " + label);
            }

            return builder.toString();
        }
    }
    /**
     * The tag must already hold a Boolean, or this unboxing cast throws.
     */
    public void updateLikeButton(ImageView likeImageView) {
        if ((boolean)likeImageView.getTag()) {
            likeImageView.setImageResource(R.drawable.feed_like_active);
        } else {
            likeImageView.setImageResource(R.drawable.feed_like_normal);
        }
    }

    /**
     * Removes the first like by userID and returns its index. For example, with likes from users
     * 5, 8 and 9, removing 8 returns 1. When there is no match, nothing is removed and
     * likes.size() is returned. Removing inside the loop is followed at once by a break, so
     * iteration does not continue over the changed list.
     */
    public int removeLike(int userID, FeedItem feedItem) {
        int likePosition = 0;

        List<UserRelation> likes = feedItem.likes;

        for (UserRelation user : likes) {
            if (user.user.getUserID() == userID) {
                likes.remove(likePosition);
                break;
            }
            likePosition++;
        }

        feedItem.likes = likes;

        return likePosition;
    }

    protected void openCommentView(FeedItem feedItem, boolean isText, boolean openFocused) {
        CommentsFragment commentsFragment = CommentsFragment.newInstance(feedItem, isText, openFocused, feedFragment);
        ((FragmentHelper) mParentActivity).addFragment(commentsFragment, true, "commentsFragment");
    }

    /**
     * Returns the first relation whose user has this id, or null for no match or an empty list.
     * The list must be non-null.
     */
    public UserRelation getLikeForUser(List<UserRelation> userRelaionShip, int userID) {
        for (UserRelation relation : userRelaionShip) {
            if (relation.user.getUserID() == userID) {
                return relation;
            }
        }

        return null;
    }
    
    /**
     * Inner class carried on clicks. Like and unlike events fill feedItem, and unlike also fills
     * userLikeItem. Delete and report events fill admin, itemPosition and messageId. Fields a
     * constructor does not set keep their defaults of null, 0 or false.
     */
    public class FeedEventData {
        FeedItem feedItem;
        int clickType;
        UserRelation userLikeItem;
        boolean admin;
        int itemPosition;
        int messageId;

        public FeedEventData(FeedItem item, UserRelation userRelaionShip, int type) {
            feedItem = item;
            clickType = type;
            userLikeItem = userRelaionShip;
        }

        public FeedEventData(FeedItem item, int type) {
            feedItem = item;
            clickType = type;
        }

        public FeedEventData(boolean isAdmin, int position, int id, int type) {
            admin = isAdmin;
            itemPosition = position;
            messageId = id;
            clickType = type;
        }

        public UserRelation getUserLikeItem() {
            return userLikeItem;
        }

        public int getItemPosition() {
            return itemPosition;
        }

        public int getMessageId() {
            return messageId;
        }

        public boolean isAdmin() {
            return admin;
        }

        public int getClickType() {
            return clickType;
        }

        public FeedItem getFeedItem() {
            return feedItem;
        }
    }

    /**
     * One holder per inflated row, stored as the row's tag and reused while the row is recycled.
     */
    public static class ViewHolder {
        public ImageView profileImageView;
        public TextView usernameTextView;
        public ImageView checkinInmageView;
        public TextView dateTextView;

        public TextView feedActivityTextView;
        public TextView feedPlanTextView;
        public LayoutedTextView statusTextView;

        public RelativeLayout writeCommentLayout;
        public TextView writeCommentTextView;

        public ImageView commentsLineImageView;

        public ImageView likeImageView;
        public TextView likesTextView;
        public TextView totalCommentsTextView;

        public LinearLayout commentsView;

        public View feedItemActionBar;
        public ImageView workoutLine;

        public TextView highLightTextView;
        public ImageView locationIconImageView;
        public ImageView moreImageView;
        public View feedContainer;

        /**
         * Only reset writes this field. The like guard in likeButtonTouched uses
         * FeedItem.likeInProgress instead.
         */
        public Boolean likeInProgress = false;

        ViewHolder() {}
    }
}
