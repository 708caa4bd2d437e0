/*
 * Turns a plain EditText into a comment composer that tracks user mentions and hashtags. A
 * TextWatcher snapshots the cursor and text before each edit. After the edit it trims, removes or
 * shifts the stored mention ranges, re-underlines mentions and hashtags, and starts a background
 * search for users or hashtags. The search results fill a ListPopupWindow. Picking a row rewrites
 * the text with the full name or hashtag and moves the following ranges. The updateRanges flag
 * makes the watcher pass caused by each programmatic setText skip range work once.
 * prepareCommentItemForSending turns the finished text into content with @(n)/@[n] placeholders, a
 * hashtag list and one mention per user.
 */
package com.dorderix.cody.model.dataStructure.feed;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorderix.cody.R;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.model.dataStructure.feed.mentions.Range;
import com.dorderix.cody.model.database.HashtagsContract;
import com.dorderix.cody.model.database.MentionUsersContract;
import com.dorderix.cody.view.adapters.training.HashtagsAdapter;
import com.dorderix.cody.view.adapters.training.SearchUsersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class EditCommentItem extends CommentItem {
    /**
     * Key under which each hashtag name is stored in the maps built by
     * prepareCommentItemForSending.
     */
    private final String HASHTAG_NAME = "hashtag_name";
    private FeedItem feed;
    /**
     * View and adapter fields are transient, so they are skipped when the object is serialized and
     * must be supplied again through updateViews.
     */
    private transient EditText commentEditText;
    private transient TextView commentSendTextView;
    private transient ListPopupWindow popupListView;
    public transient View viewToHide;
    private transient Activity activity;
    private transient SearchUsersAdapter usersAdapter;
    private transient HashtagsAdapter hashtagsAdapter;
    private transient TextWatcher textWatcher;
    /**
     * The users adapter is built around this same list object, so later search results are copied
     * into it instead of replacing it.
     */
    private List<User> usersSuggestList;
    private List<Hashtag> hashtagSuggestList;
    /**
     * Selection start captured in beforeTextChanged; the difference from newCursor is the amount
     * by which later mention ranges are shifted.
     */
    private int oldCursor;
    private int newCursor;
    /**
     * Output of addMention and checkForEditingOrRemovingMentions: where the caller must put the
     * cursor after it calls setText with the returned text.
     */
    public int newCursorPos;
    /**
     * Text before the current edit; mention removal slices this pre-edit text, not the edited one.
     */
    private String oldText;
    /**
     * Set by whichever search finished last; the row click handler uses it to choose between the
     * user and hashtag lists.
     */
    private boolean isMentionList;
    /**
     * When false, the next updateCommentEditText does no range work and sets it back to true; it
     * is cleared just before each programmatic setText because that setText also fires the
     * watcher.
     */
    private boolean updateRanges;
    /**
     * Color read from the EditText at construction and painted over the whole text on every
     * recolor, which resets earlier coloring.
     */
    private int defaultTextColor;

    /**
     * The send view and the feed may be null; listeners are attached at once, so the views must
     * already exist.
     */
    public EditCommentItem(Activity activity, EditText commentEditText, ListPopupWindow popupListView, TextView commentSendTextView,
                           FeedItem feed) {
        super();
        this.commentEditText = commentEditText;
        this.popupListView = popupListView;
        this.commentSendTextView = commentSendTextView;
        this.activity = activity;
        this.feed = feed;
        this.updateRanges = true;
        this.defaultTextColor = commentEditText.getCurrentTextColor();
        addListeners();
    }

    public EditCommentItem(Activity activity, EditText commentEditText, ListPopupWindow popupListView, Fragment fragment) {
        // Passes null for the send view and the feed, so send-button toggling and the merging of
        // feed commenters into user results are both skipped.
        this(activity, commentEditText, popupListView, null, null);
    }

    public EditCommentItem(Activity activity, EditText commentEditText, ListPopupWindow popupListView, TextView commentSendTextView,
                           FeedItem feed, View viewToHide) {
        this(activity, commentEditText, popupListView, commentSendTextView, feed);
        this.viewToHide = viewToHide;
    }

    /**
     * Each updateViews overload stores its extra fields and then delegates to the two-argument
     * form, which swaps the views and attaches fresh listeners.
     */
    public void updateViews(EditText commentEditText, ListPopupWindow popupListView, TextView commentSendTextView, FeedItem feed,
                            View viewToHide) {
        this.viewToHide = viewToHide;
        updateViews(commentEditText, popupListView, commentSendTextView, feed);
    }

    public void updateViews(EditText commentEditText, ListPopupWindow popupListView, TextView commentSendTextView, FeedItem feed) {
        this.feed = feed;
        this.commentSendTextView = commentSendTextView;
        updateViews(commentEditText, popupListView);
    }

    public void updateViews(EditText commentEditText, ListPopupWindow popupListView) {
        this.commentEditText = commentEditText;
        this.popupListView = popupListView;
        addListeners();
    }

    /**
     * Detaches the watcher and the row click listener from the current views; the dismiss listener
     * stays attached.
     */
    public void removeListeners() {
        commentEditText.removeTextChangedListener(textWatcher);
        popupListView.setOnItemClickListener(null);
    }

    public void addListeners() {
        // The watcher's callbacks run in the order before, on, after; afterTextChanged recolors
        // using the ranges that onTextChanged has just corrected.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send view is enabled only while the text is non-empty.
                if (commentSendTextView != null) {
                    if (s.toString().length() == 0) {
                        commentSendTextView.setEnabled(false);
                    } else {
                        commentSendTextView.setEnabled(true);
                    }
                }
                String query = s.toString();
                // The popup check runs before the range update, so it sees the mention ranges as
                // they were before this edit.
                checkForShowingPopupListView(query);
                updateCommentEditText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldCursor = commentEditText.getSelectionStart();
                oldText = commentEditText.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextColors();
            }
        };
        commentEditText.addTextChangedListener(textWatcher);

        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // addMention replaces the '@' token, or the current word, up to the cursor with
                // "Name LastName". Clearing the flag stops the setText that follows from shifting
                // the ranges a second time. The selection is clamped to the text length.
                if (isMentionList) {
                    User user = usersSuggestList.get(position);

                    String newText = addMention(user, commentEditText.getSelectionStart(), commentEditText.getText().toString(),
                            true);
                    updateRanges = false;
                    commentEditText.setText(newText);
                    commentEditText.setSelection(Math.min(newCursorPos, commentEditText.length()));

                    popupListView.dismiss();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Example: text "hi #ca", cursor 6, hashtag "cat". The last '#' at or before
                    // the cursor is at 3, so the name starts at 4. The new text is "hi #cat " and
                    // the new cursor is 4+3+1=8. If no '#' is found, the replacement starts at 0.
                    Hashtag hashtag = hashtagSuggestList.get(position);

                    String text = commentEditText.getText().toString();
                    int cursor = commentEditText.getSelectionStart();
                    int indexOfHashtagStart = text.lastIndexOf('#', cursor) + 1;
                    int newCursor = indexOfHashtagStart + hashtag.name.length() + 1;
                    String newText = text.substring(0, indexOfHashtagStart) + hashtag.name + " " + text.substring(cursor);
                    updateRanges = false;
                    // Mentions at or after the old cursor are moved by newCursor-cursor (2 in the
                    // example) before setText, whose own watcher pass is skipped because of the
                    // flag.
                    updateRanges(cursor, newCursor, true);
                    commentEditText.setText(newText);
                    commentEditText.setSelection(newCursor);

                    popupListView.dismiss();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Any dismissal, whether from code or from the user, shows viewToHide again.
        popupListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (viewToHide != null) {
                    viewToHide.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Ensures a space before the mention and inserts it at the cursor. It then puts the cursor
     * after the name and types a trailing space. The two Editable inserts go through the watcher
     * as ordinary edits. includeCursor is false, so only mentions strictly after the cursor are
     * moved.
     */
    public void addReply(User user) {
        String text = commentEditText.getText().toString();
        int cursor = commentEditText.getSelectionStart();
        cursor = cursor - 1;
        if (cursor > -1 && cursor < text.length()) {
            if (text.charAt(cursor) != ' ') {
                commentEditText.getText().insert(commentEditText.getSelectionStart(), " ");
            }
        }
        String newText = addMention(user, commentEditText.getSelectionStart(), commentEditText.getText().toString(), false);
        updateRanges = false;
        commentEditText.setText(newText);
        commentEditText.setSelection(Math.min(newCursorPos, commentEditText.length()));
        commentEditText.getText().insert(commentEditText.getSelectionStart(), " ");
    }

    /**
     * Three outcomes: a search for users or hashtags, no change while the cursor is inside a
     * mention, or dismissal of the popup.
     */
    private void checkForShowingPopupListView(String text) {
        if (text.contains("@") || text.contains("#")) {
            int caretPos = commentEditText.getSelectionStart();
            // With the caret at position 0 there is nothing before it to search on.
            if (caretPos - 1 < 0) {
                popupListView.dismiss();
                return;
            }
            // The nearer of '@' or '#' before the caret decides the search type. Example: "hey
            // @jo" with caret 7 finds '@' at 4, no '#', and the query "jo". A query that is empty
            // or contains a space falls through to the word check.
            boolean isMentionList = text.lastIndexOf('@', caretPos - 1) > text.lastIndexOf('#', caretPos - 1);
            int indexOfItemTypeHeader = Math.max(text.lastIndexOf('@', caretPos - 1), text.lastIndexOf('#', caretPos - 1));
            if (caretPos > indexOfItemTypeHeader && indexOfItemTypeHeader < text.length() - 1 && indexOfItemTypeHeader != -1) {
                String query = text.substring(indexOfItemTypeHeader + 1, caretPos);
                if (query.length() > 0 && !query.contains(" ")) {
                    if (isMentionList) {
                        new EditCommentItem.QueryDatabaseForUsers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                    } else {
                        new EditCommentItem.QueryDatabaseForHashtags().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                    }
                    return;
                }
            }
        }

        //if user editing a mentioned username don't show the suggestion
        int cursor = commentEditText.getSelectionStart();
        if (getMentions() != null) {
            for (MentionTextItem item : getMentions()) {
                // A caret after a mention's first character, up to and including its end, counts
                // as inside the mention.
                if (cursor > item.getRange().location && cursor <= item.getRange().location + item.getRange().length) {
                    return;
                }
            }
        }

        int cursorPos = commentEditText.getSelectionStart();
        if (cursorPos < 1) {
            popupListView.dismiss();
            return;
        }
        // The word start is just after the last space before the cursor, or 0. Example: "Hello
        // Mar" with cursor 9 gives the start 6 and the query "Mar", which qualifies; "mar" would
        // not qualify, but "mari" would.
        int spacePos = text.lastIndexOf(' ', cursorPos - 1);
        if (spacePos == -1) {
            spacePos = 0;
        } else {
            spacePos++;
        }

        //show the suggestion for a capitalized word of 3 characters or any word longer than 3 characters
        if (cursorPos > spacePos && spacePos < text.length()) {
            String query = text.substring(spacePos, cursorPos);
            if (query.length() == 3) {
                char ch = query.charAt(0);
                if (ch >= 'A' && ch <= 'Z') {
                    new EditCommentItem.QueryDatabaseForUsers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                    return;
                }
            } else if (query.length() > 3) {
                new EditCommentItem.QueryDatabaseForUsers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                return;
            }
        }
        // Every case that starts no search closes the popup and restores viewToHide.
        popupListView.dismiss();
        if (viewToHide != null) {
            viewToHide.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs inside onTextChanged. If a mention edit produces a new text, the flag is cleared before
     * setText, so the nested watcher pass only resets it. Otherwise mentions at or after the old
     * cursor move by the cursor's movement. Example: one character typed at 5 moves a mention from
     * 10 to 11.
     */
    public void updateCommentEditText() {
        newCursor = commentEditText.getSelectionStart();
        if (updateRanges) {
            String newText;
            if ((newText = checkForEditingOrRemovingMentions(oldCursor, newCursor, oldText)) != null) {
                updateRanges = false;
                commentEditText.setText(newText);
                commentEditText.setSelection(newCursorPos);
            } else {
                updateRanges(oldCursor, newCursor, true);
            }
        } else {
            updateRanges = true;
        }
    }

    public void updateTextColors() {
        try {
            String text = commentEditText.getText().toString();
            Spannable spannable = commentEditText.getText();
            // Old color and underline spans are removed first so spans do not pile up on every keystroke.
            ForegroundColorSpan[] spans = spannable.getSpans(0, text.length(), ForegroundColorSpan.class);
            //remove all colored text spans that we have been already added
            for (ForegroundColorSpan span : spans) {
                spannable.removeSpan(span);
            }
            for (UnderlineSpan span : spannable.getSpans(0, text.length(), UnderlineSpan.class)) {
                // Underlines flagged SPAN_COMPOSING belong to the keyboard's text that is still
                // being composed, so they are kept.
                if ((spannable.getSpanFlags(span) & Spannable.SPAN_COMPOSING) == 0) {
                    spannable.removeSpan(span);
                }
            }
            // INCLUSIVE_INCLUSIVE lets characters typed at either end pick up the default color.
            spannable.setSpan(new ForegroundColorSpan(defaultTextColor), 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            if (getMentions() != null) {
                Iterator<MentionTextItem> iterator = getMentions().iterator();
                while (iterator.hasNext()) {
                    MentionTextItem item = iterator.next();
                    try {
                        // Ranges are clamped to the text. A range that still cannot be set, for
                        // example one that starts past the end, throws, and that mention is
                        // dropped from the list.
                        spannable.setSpan(new UnderlineSpan(), Math.max(0, item.getRange().location),
                                Math.min(item.getRange().location + item.getRange().length, spannable.length()),
                                0);
                    } catch (Exception ex) {
                        iterator.remove();
                    }
                }
            }

            // Each hashtag is underlined from its '#' up to the next space or the end of the text;
            // the next search starts at that space.
            int hashtagIndex = text.indexOf('#');
            while (hashtagIndex != -1) {
                int spaceIndex = text.indexOf(' ', hashtagIndex);
                //there is no space in the rest of the comment so spaceIndex is -1, so the new length is the rest of the comment
                if (spaceIndex == -1) {
                    spaceIndex = text.length();
                }
                spannable.setSpan(new UnderlineSpan(), hashtagIndex, spaceIndex, 0);

                hashtagIndex = text.indexOf('#', spaceIndex);
            }
        } catch (Exception ex) {
            //span errors are ignored
        }
    }

    /**
     * Works on the pre-edit text. It returns the replacement text, or null when the caller should
     * only shift ranges. At most one mention is handled per call.
     */
    public String checkForEditingOrRemovingMentions(int oldCursor, int newCursor, String text) {
        if (getMentions() == null) {
            return null;
        }
        boolean delete = (newCursor - oldCursor < 0);
        for (int i = 0; i < getMentions().size(); i++) {
            MentionTextItem item = getMentions().get(i);
            // A mention is skipped unless the old cursor is strictly inside it, or exactly at its
            // end while deleting (a backspace right after the name).
            if (oldCursor <= item.getRange().location || oldCursor >= item.getRange().location + item.getRange().length &&
                            !(oldCursor <= item.getRange().location + item.getRange().length && delete)) {
                continue;
            }
            if (delete) {
                //deleting inside the last name: keep only the first name of the mention
                if (oldCursor > item.getRange().location + item.getUser().getName().length() + 1) {
                    String newString = text.substring(0, Math.min(item.getRange().location + item.getUser().getName().length() + 1,
                            text.length())) +
                            text.substring(Math.min(item.getRange().location + item.getRange().length, text.length()));
                    updateRanges(item.getRange().location + item.getRange().length,
                            item.getRange().location + item.getUser().getName().length() + 1, true);
                    item.getRange().length = item.getUser().getName().length();
                    item.setNameFormat(true);
                    newCursorPos = item.getRange().location + item.getRange().length + 1;
                    return newString;
                }
                // Deleting within the first name, or within an already shortened mention, removes
                // the whole mention. Later mentions move back by its length and the cursor goes to
                // its start.
                getMentions().remove(i);
                String newString = text.substring(0, Math.min(item.getRange().location, text.length())) +
                        text.substring(Math.min(item.getRange().location + item.getRange().length, text.length()));
                updateRanges(item.getRange().location + item.getRange().length, item.getRange().location, true);
                newCursorPos = item.getRange().location;
                return newString;
            } else {
                // Typing inside a mention unlinks it but keeps the typed text; null then lets the
                // caller shift the remaining ranges.
                getMentions().remove(i);
            }
            break;
        }
        return null;
    }

    public String addMention(User user, int cursor, String text, boolean includeCursor) {
        if (getMentions() == null) {
            setMentions(new ArrayList<MentionTextItem>());
        }
        int atPos = text.lastIndexOf('@', cursor - 1);
        int spaceIndex = text.lastIndexOf(' ', cursor - 1);
        spaceIndex = spaceIndex < 0 ? 0 : spaceIndex + 1;

        // Taking the later of the two positions means a typed '@' is replaced along with the
        // query, while a bare word is replaced from its start.
        int position = Math.max(atPos, spaceIndex);
        MentionTextItem item = new MentionTextItem(0);
        item.setUser(user);
        item.setFormatedName(user.getName() + " " + user.getLastName());
        item.setNameFormat(false);
        item.setRange(new Range(position, item.getFormatedName().length()));
        // Provisional order only; prepareCommentItemForSending renumbers the mentions by distinct
        // user.
        item.setOrder(getMentions().size() + 1);

        getMentions().add(item);
        // At the end of the text, nothing after the cursor is kept.
        String postSuffix = (cursor >= 0 && cursor < text.length()) ? text.substring(cursor) : "";

        text = text.substring(0, position) + item.getFormatedName() + postSuffix;
        // The new item starts before the cursor, so the shift does not move it.
        updateRanges(cursor, item.getRange().location + item.getRange().length, includeCursor);

        newCursorPos = item.getRange().location + item.getRange().length;
        return text;
    }

    /**
     * Moves range locations by newCursor-oldCursor, which may be negative; lengths stay as they
     * are. shift=true moves mentions starting at the cursor too, while false moves only those
     * strictly after it.
     */
    public void updateRanges(int oldCursor, int newCursor, boolean shift) {
        if (getMentions() == null) {
            return;
        }
        int delta = newCursor - oldCursor;
        for (MentionTextItem item : getMentions()) {
            if (shift) {
                if (oldCursor <= item.getRange().location) {
                    item.getRange().location += delta;
                }
            } else {
                if (oldCursor < item.getRange().location) {
                    item.getRange().location += delta;
                }
            }
        }
    }

    /**
     * Order comes from MentionTextItem's own compareTo.
     */
    public void sortMentionsList() {
        if (getMentions() != null) {
            Collections.sort(getMentions());
        }
    }

    public void prepareCommentItemForSending(String text) {
        // The added trailing space makes a final hashtag end at a space like every other hashtag.
        // The static content keeps the readable text, while setContent later receives the
        // placeholder form.
        setContentStatic(text + " ");
        HashMap<Integer, Integer> orderMap = new HashMap<>();
        ArrayList<MentionTextItem> mentionTextItemList = new ArrayList<>();
        setHashtags(new ArrayList<HashMap<String, String>>());
        String resultText = getContentStatic();

        int hashtagIndex = resultText.indexOf('#');
        while (hashtagIndex != -1) {
            int spaceIndex = resultText.indexOf(' ', hashtagIndex);
            //there is no space in the rest of the comment so spaceIndex is -1, so the new length is the rest of the comment
            if (spaceIndex == -1) {
                spaceIndex = resultText.length();
            }
            // A lone "#" gives an empty name and is skipped, as is "# ".
            if (hashtagIndex + 1 >= resultText.length()) {
                //hashtag was the last character
                break;
            }

            String hashtagName = resultText.substring(hashtagIndex + 1, spaceIndex);
            if (hashtagName.length() > 0) {
                HashMap<String, String> hashtagMap = new HashMap<>();
                hashtagMap.put(HASHTAG_NAME, hashtagName);
                getHashtags().add(hashtagMap);
            }

            hashtagIndex = resultText.indexOf('#', spaceIndex);
        }

        // Each distinct user id gets the next number, 1, 2, …, in list order, and repeat mentions
        // reuse it. Example: users 5, 9, 5 get orders 1, 2, 1, and only the first two items are
        // kept as the final mention list.
        if (getMentions() != null) {
            for (MentionTextItem item : getMentions()) {
                if (!orderMap.containsKey(item.getUser().getUserID())) {
                    item.setOrder(mentionTextItemList.size() + 1);
                    orderMap.put(item.getUser().getUserID(), item.getOrder());
                    mentionTextItemList.add(item);
                } else {
                    item.setOrder(orderMap.get(item.getUser().getUserID()));
                }
            }
        }

        sortMentionsList();
        //replace mentioned names with their order: @(n) for the full name, @[n] for the first name only
        if (getMentions() != null) {
            // Replacing from the last sorted item to the first means that, when later items lie
            // further right, each substitution leaves the locations of the items still to be
            // replaced valid.
            for (int i = getMentions().size() - 1; i > -1; i--) {
                MentionTextItem item = getMentions().get(i);
                if (item.getNameFormat()) {
                    resultText =
                            resultText.substring(0, Math.min(resultText.length(), item.getRange().location)) + "@[" + item.getOrder() +
                                    "]" +
                                    resultText.substring(Math.min(item.getRange().location + item.getRange().length,
                                            resultText.length()));
                } else {
                    resultText =
                            resultText.substring(0, Math.min(resultText.length(), item.getRange().location)) + "@(" + item.getOrder() +
                                    ")" +
                                    resultText.substring(Math.min(item.getRange().location + item.getRange().length,
                                            resultText.length()));
                }
            }
        }

        setContent(resultText);
        setMentions(mentionTextItemList);
    }

    /**
     * Runs the user search off the UI thread and fills the popup on it; the public query field
     * holds the last prefix searched.
     */
    public class QueryDatabaseForUsers extends AsyncTask<String, Void, List<User>> {
        public String query;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<User> doInBackground(String... queries) {
            query = queries[0];
            ArrayList<User> dbUsers = new MentionUsersContract().searchUsersByNamePrefix(query);
            if (dbUsers == null) {
                return null;
            }
            // Commenters on the feed whose first or last name starts with the query, ignoring
            // case, are added after the database results, skipping user ids already listed.
            if (feed != null && feed.comments != null) {
                HashSet<Integer> userIds = new HashSet<>();
                for (User user : dbUsers) {
                    userIds.add(user.getUserID());
                }
                for (CommentItem commentItem : feed.comments) {
                    if (commentItem.getUser() != null && commentItem.getUser().getName() != null && commentItem.getUser()
                            .getLastName() != null) {
                        String name = commentItem.getUser().getName().toLowerCase();
                        String lastName = commentItem.getUser().getLastName().toLowerCase();
                        if (name.startsWith(query.toLowerCase()) || lastName.startsWith(query.toLowerCase())) {
                            if (!userIds.contains(commentItem.getUser().getUserID())) {
                                dbUsers.add(commentItem.getUser());
                                userIds.add(commentItem.getUser().getUserID());
                            }
                        }
                    }
                }
            }

            if (commentSendTextView != null) {
                // With a send view present, the list order is reversed, so feed commenters come
                // first.
                Collections.reverse(dbUsers);
            }
            return dbUsers;
        }

        @Override
        protected void onPostExecute(List<User> result) {
            // A null result leaves the popup and the lists as they were.
            if (result != null) {
                if (usersSuggestList == null) {
                    usersSuggestList = result;
                } else {
                    usersSuggestList.clear();
                    usersSuggestList.addAll(result);
                }
                if (usersAdapter == null) {
                    usersAdapter = new SearchUsersAdapter(activity, R.layout.cell_search_user, usersSuggestList);
                } else {
                    usersAdapter.notifyDataSetChanged();
                }
                isMentionList = true;
                popupListView.setAdapter(usersAdapter);
                if (usersSuggestList.size() > 0) {
                    popupListView.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                    popupListView.show();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.INVISIBLE);
                    }
                } else {
                    popupListView.dismiss();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the user search, but it searches hashtags by prefix and marks the popup as a
     * hashtag list.
     */
    public class QueryDatabaseForHashtags extends AsyncTask<String, Void, ArrayList<Hashtag>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<Hashtag> doInBackground(String... queries) {
            return new HashtagsContract().searchHashtagsByPrefix(queries[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<Hashtag> result) {
            // Results are copied into the list the adapter already holds, so notifyDataSetChanged
            // is enough to refresh it.
            if (result != null) {
                if (hashtagSuggestList == null) {
                    hashtagSuggestList = result;
                } else {
                    hashtagSuggestList.clear();
                    hashtagSuggestList.addAll(result);
                }
                if (hashtagsAdapter == null) {
                    hashtagsAdapter = new HashtagsAdapter(activity, R.layout.cell_search_user, hashtagSuggestList);
                } else {
                    hashtagsAdapter.notifyDataSetChanged();
                }
                isMentionList = false;
                popupListView.setAdapter(hashtagsAdapter);
                if (hashtagSuggestList.size() > 0) {
                    popupListView.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
                    popupListView.show();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.INVISIBLE);
                    }
                } else {
                    popupListView.dismiss();
                    if (viewToHide != null) {
                        viewToHide.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
