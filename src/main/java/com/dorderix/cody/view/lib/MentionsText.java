/*
 * Turns text that holds user tokens such as "@(12)" or "@[12]" into display text plus a list of
 * MentionTextItem ranges, then renders it into a TextView with clickable spans. Construction runs
 * initWithString, which resolves each token against the given user list and rewrites the text with
 * each user's formatted name through updateDisplayText. It then adds hashtag and link items found
 * in the rewritten text and sorts all items by start offset. The format methods walk that sorted
 * list once, copying the plain text between ranges and appending one ClickableString span per
 * item: hashtags open the hashtag screen, links open a browser chooser and users open their
 * profile. Item ranges only hold against the current displayText, so the text and the list must
 * change together; parcelling keeps both, plus the join mode.
 */
package com.dorderix.cody.view.lib;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorderix.cody.AloMovesApplication;
import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.model.dataStructure.feed.mentions.Range;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.me.ProfileFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.HashtagLandingFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions string analize to find all the mentions, hashtags and links in the string
 */
public class MentionsText implements Parcelable {
    /**
     * Matches "@" followed by digits inside round or square brackets, e.g. "@(12)" or "@[12]"; the
     * digits are a user id or an order index depending on joinWithId.
     */
    private static final String HASTAGS_REGEX = "@((\\(|\\[)\\d+(\\)|\\]))";
    public String displayText;
    public List<MentionTextItem> mentions;
    /**
     * When true, token digits are compared with user ids; when false, which is the default, they
     * are compared with each list entry's order value.
     */
    private boolean joinWithId;
    /**
     * Name colour and font apply only to user mention spans and are set by the formatText and
     * formatNotificationText overloads that take them; they are not parcelled, so a restored
     * instance draws names in black with no font.
     */
    private int nameColorResourceId = R.color.black;
    private Typeface nameFont;

    /**
     * Reads in exactly the order writeToParcel writes: presence byte, mention list, join flag,
     * text. The list is restored as is and initWithString is not run again, so the ranges keep
     * matching the restored text.
     */
    protected MentionsText(Parcel in) {
        if (in.readByte() == 0x01) {
            mentions = new ArrayList<MentionTextItem>();
            in.readList(mentions, MentionTextItem.class.getClassLoader());
        } else {
            mentions = null;
        }
        joinWithId = in.readByte() != 0x00;
        displayText = in.readString();
    }

    /**
     * Ranges are computed at once, so the instance is ready to format after construction;
     * joinWithId stays false here, so tokens resolve by order.
     */
    public MentionsText(String displayText, List<MentionTextItem> users) {
        this.displayText = displayText;
        initWithString(displayText, users);
    }

    public MentionsText(String displayText, List<MentionTextItem> users, boolean joinWithId) {
        this.displayText = displayText;
        this.joinWithId = joinWithId;
        initWithString(displayText, users);
    }

    public static final Creator<MentionsText> CREATOR = new Creator<MentionsText>() {
        @Override
        public MentionsText createFromParcel(Parcel in) {
            return new MentionsText(in);
        }

        @Override
        public MentionsText[] newArray(int size) {
            return new MentionsText[size];
        }
    };

    /**
     * find the mentions, hashtags and links in the string and extract them to MentionTextItem
     */
    public void initWithString(String displayText, List<MentionTextItem> users) {
        // A fresh list on each call, so calling again does not pile up items from an earlier run.
        mentions = new ArrayList<>();
        // Tokens are resolved and the text rewritten only when users are supplied; with none,
        // "@(12)" stays literal text, but hashtags and links are still found below.
        if (users != null && users.size() > 0) {
            Pattern pattern = Pattern.compile(HASTAGS_REGEX);
            Matcher matcher = pattern.matcher(displayText);

            // Matches come left to right, so mentions is in ascending order here, which the
            // running offset in updateDisplayText relies on.
            while (matcher.find()) {
                Range newRange = new Range(matcher.start(), (matcher.end() - matcher.start()));
                MentionTextItem mention = getMention(displayText, newRange, users);
                if (mention != null) {
                    mentions.add(mention);
                }
            }
            // From here on displayText holds names instead of tokens, and each mention range
            // points at its name.
            updateDisplayText();
        }

        // Hashtags and links are searched in this.displayText, the rewritten text, so their ranges
        // share coordinates with the rewritten mention ranges.
        if (this.displayText != null && this.displayText.length() > 0) {
            HashtagsText hashtagsText = new HashtagsText(this.displayText);
            hashtagsText.initWithString(this.displayText);
            mentions.addAll(hashtagsText.hashtags);
        }

        if (this.displayText != null && this.displayText.length() > 0) {
            LinksText linksText = new LinksText(this.displayText);
            linksText.initWithString(this.displayText);
            mentions.addAll(linksText.links);

            // Sorting merges the three kinds into reading order, which the format loops need to
            // copy the gaps between ranges; offsets are non-negative string indexes, so the
            // subtraction cannot overflow.
            Collections.sort(mentions, new Comparator<MentionTextItem>() {
                public int compare(MentionTextItem o1, MentionTextItem o2) {
                    return o1.getRange().location - o2.getRange().location;
                }
            });
        }
    }

    /**
     * Returns null when the token is too short or no user matches, so the token stays as plain
     * text. Digits beyond the int range are treated the same as no match.
     */
    public MentionTextItem getMention(String displayText, Range newRange, List<MentionTextItem> users) {
        String subString = substringWithRange(displayText, newRange);
        if (subString.length() <= 3) {
            return null;
        }
        // Drops "@" and the opening bracket at the front and the closing bracket at the end:
        // "@[42]" has length 5, so the range (2, 2) yields "42". Because the pattern needs at
        // least one digit, a match is at least 4 long.
        String substringWithRange = substringWithRange(subString, new Range(2, subString.length() - 3));
        if (substringWithRange.length() <= 0) {
            return null;
        }
        int id;
        try {
            id = Integer.parseInt(substringWithRange);
        } catch (NumberFormatException e) {
            return null;
        }

        MentionTextItem mentionItem = null;
        // Picks the lookup mode; either way a miss returns null and the token remains plain text.
        if (joinWithId) {
            mentionItem = mentionWithId(id, users);
        } else {
            mentionItem = mentionWithOrder(id, users);
        }
        if (mentionItem != null) {
            // type 0 marks a user mention item
            MentionTextItem user = new MentionTextItem(0);
            user.setUser(mentionItem.getUser());
            user.setRange(newRange);
            user.setMentionText(subString);
            // True for square-bracket tokens such as "@[42]", false for "@(42)".
            user.setNameFormat(subString.charAt(1) == '[');
            return user;
        }
        return null;
    }

    public String substringWithRange(String targetText, Range targetRange) {
        // Converts location plus length into substring's start and exclusive end; throws when the
        // range runs past the text.
        return targetText.substring(targetRange.location, (targetRange.location + targetRange.length));
    }

    public MentionTextItem mentionWithId(int id, List<MentionTextItem> users) {
        // Entries without a user are skipped; with duplicate ids, the earliest entry wins.
        for (MentionTextItem mentionItem : users) {
            if(mentionItem.getUser() != null)
                if (mentionItem.getUser().getUserID() == id) {
                    return mentionItem;
                }
        }
        return null;
    }

    public MentionTextItem mentionWithOrder(int index, List<MentionTextItem> users) {
        // Returns the first entry whose order equals index; unlike mentionWithId, the entry is not
        // checked for a user.
        for (MentionTextItem mentionItem : users) {
            if (mentionItem.getOrder() == index) {
                return mentionItem;
            }
        }
        return null;
    }

    public void updateDisplayText() {
        // Running total of how much earlier replacements changed the text length; each later range
        // is shifted by it.
        int locationOffset = 0;

        for (MentionTextItem mentionItem : mentions) {
            String formatedName = mentionItem.getFormatedName();
            Range newRange = new Range((mentionItem.getRange().location + locationOffset),
                    mentionItem.getRange().length);

            displayText = replaceRange(displayText, newRange, formatedName);

            newRange = new Range(newRange.location, formatedName.length());
            mentionItem.setRange(newRange);

            // Example: in "hi @(1) and @(2)" with names "Ann" and "Bob", the first token at 3
            // becomes "Ann" and the offset becomes 3 - 4 = -1, so the second token, found at 12,
            // is replaced at 11, where it now sits.
            locationOffset += formatedName.length() - mentionItem.getMentionText().length();
        }
    }


    /**
     * Returns the text with [location, location + length) replaced by newText, e.g. replacing (3,
     * 4) in "hi @(1)!" with "Ann" gives "hi Ann!".
     */
    public String replaceRange(String targetText, Range targetRange, String newText) {
        int start = targetRange.location;
        int end = targetRange.location + targetRange.length;

        StringBuilder sb = new StringBuilder();
        if(start > 0){
            sb.append(targetText.substring(0, start));
        }
        sb.append(newText);
        sb.append(targetText.substring(end));

        return sb.toString();
    }

    /**
     * The given colour and font stay on this instance and also apply to later format calls.
     */
    public void formatNotificationText(TextView textView,
                                       int nameColorResourceId,
                                       Typeface nameFont,
                                       ParentActivity activity) {

        this.nameColorResourceId = nameColorResourceId;
        this.nameFont = nameFont;

        formatNotificationText(textView, activity);
    }

    public void formatNotificationText(TextView textView, final ParentActivity activity){
        try {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // With no items, the text is shown unchanged and without spans.
            if(mentions == null || mentions.size() == 0){
                stringBuilder.append(displayText);
                textView.setText(stringBuilder.toString());
            } else {
                // Index in displayText up to which text has been copied; each gap copied is
                // [lastRangeEndingIdx, range.location).
                int lastRangeEndingIdx = 0;
                for (final MentionTextItem mention : mentions) {
                    Range range = mention.getRange();
                    //check if the range of the mention not out of length
                    if (range.location + range.length > displayText.length()) {
                        break;
                    } else {
                        //add the text between range without format
                        if (range.location > 0) {
                            // If a range starts before the previous one ends, substring throws and
                            // the catch shows the plain text instead.
                            stringBuilder.append(displayText.substring(lastRangeEndingIdx, range.location));
                            textView.setText(stringBuilder.toString());
                        }

                        // Type 1 is handled as a hashtag: black, the shared font constant,
                        // underlined. A tap opens the hashtag screen with the formatted name after
                        // its first "#", or the whole name if it has none, and casts activity to
                        // FragmentHelper at click time, outside this try.
                        if(mention.getType() == 1){
                            String subText = displayText.substring(range.location, range.location +
                                    range.length);
                            stringBuilder.append(MentionsText.makeLinkSpan(subText, new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            HashtagLandingFragment hashtagLandingFragment = HashtagLandingFragment
                                                    .newInstance(mention.getFormatedName().substring(mention.getFormatedName().indexOf("#") + 1));
                                            ((FragmentHelper) activity).addFragment
                                                    (hashtagLandingFragment,
                                                            true, "hashtagLandingFragment");
                                        }
                                    }, R.color.black, Constants.sProximaNova,
                                    true));
                            textView.setText(stringBuilder.toString());
                        } else if(mention.getType() == 2){
                            final String subText = displayText.substring(range.location, range.location +
                                    range.length);
                            stringBuilder.append(MentionsText.makeLinkSpan(subText, new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String link = subText;
                                            if(!(link.startsWith("http://") || link.startsWith("https://")))
                                                link = "http://" + link;

                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                            activity.startActivity(Intent.createChooser(browserIntent, "Choose A browser: "));
                                        }
                                    }, R.color.black, Constants.sProximaNova,
                                    true));
                            textView.setText(stringBuilder.toString());
                        } else {
                            // Any other type is a user mention: uppercased, not underlined, drawn
                            // with the configured name colour and font, and enlarged 1.2 times by
                            // a size span over the whole name.
                            final SpannableString makeLinkSpan = MentionsText.makeLinkSpan
                                    (displayText.substring(range.location, range
                                                    .location + range.length).toUpperCase(),
                                            new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //go to profile
                                            ProfileFragment profileFragment =
                                                    ProfileFragment.newInstance(mention.getUser(),
                                                            true);
                                            ((FragmentHelper) activity).addFragment
                                                    (profileFragment, true, "profileFragment");
                                        }
                                    }, nameColorResourceId, nameFont, false);
                            makeLinkSpan.setSpan(new RelativeSizeSpan(1.2f), 0, makeLinkSpan.length(), 0);
                            stringBuilder.append(makeLinkSpan);
                            textView.setText(stringBuilder.toString());
                        }
                        // Moves the copy cursor past this range so the next gap starts right after
                        // it.
                        lastRangeEndingIdx = range.location + range.length;
                    }
                }
                stringBuilder.append(displayText.substring(lastRangeEndingIdx));
            }
            // Only this call passes the spanned builder; the earlier calls pass plain strings.
            // Spans only get taps when the view has a link movement method, e.g. one installed by
            // makeLinksFocusable.
            textView.setText(stringBuilder);
        } catch (Exception e) {
            // Any failure while building falls back to the plain display text.
            textView.setText(displayText);
        }
    }

    /**
     * Same as the normal format text with the chance to change the color or the text font of the name
     */
    public void formatText(TextView textView,
                           int nameColorResourceId,
                           Typeface nameFont,
                           ParentActivity activity){

        this.nameColorResourceId = nameColorResourceId;
        this.nameFont = nameFont;

        formatText(textView, activity);
    }

    /**
     * Same walk as formatNotificationText, but user names keep their case and size and are
     * underlined through the four-argument makeLinkSpan. The optional userName comes first,
     * followed by three spaces; ranges still index displayText alone because its pieces are
     * appended after that prefix.
     */
    public void formatTextWithUserName(TextView textView, final ParentActivity activity,
                                       SpannableString userName) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // append the name of the user in the post
            if (userName != null) {
                ssb.append(userName);
                ssb.append("   ");
            }
            if (mentions == null || mentions.size() == 0){
                ssb.append(displayText);
            } else {
                int lastRangeEndingIdx = 0;
                for (final MentionTextItem mention : mentions) {
                    Range range = mention.getRange();
                    //check if the range of the mention not out of length
                    if (range.location + range.length > displayText.length()) {
                        break;
                    } else {
                        //add the text between range without format
                        if (range.location > 0) {
                            ssb.append(displayText.substring(lastRangeEndingIdx, range.location));
                        }
                        if (mention.getType() == 1){
                            String subText = displayText.substring(range.location, range.location +
                                    range.length);
                            ssb.append(MentionsText.makeLinkSpan(subText, new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            HashtagLandingFragment hashtagLandingFragment = HashtagLandingFragment
                                                    .newInstance(mention.getFormatedName().substring(mention.getFormatedName().indexOf("#") + 1));
                                            ((FragmentHelper) activity).addFragment
                                                    (hashtagLandingFragment,
                                                            true, "hashtagLandingFragment");
                                        }
                                    }, R.color.black, Constants.sProximaNova,
                                    true));
                        } else if(mention.getType() == 2){
                            final String subText = displayText.substring(range.location, range.location +
                                    range.length);
                            ssb.append(MentionsText.makeLinkSpan(subText, new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String link = subText;
                                            if(!(link.startsWith("http://") || link.startsWith("https://")))
                                                link = "http://" + link;

                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                            activity.startActivity(Intent.createChooser(browserIntent, "Choose A browser: "));
                                        }
                                    }, R.color.black, Constants.sProximaNova,
                                    true));
                        } else {
                            // Four-argument form, so the name is underlined and uses the stored
                            // name colour and font.
                            ssb.append(MentionsText.makeLinkSpan
                                    (displayText.substring(range.location, range
                                            .location + range.length), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //go to profile
                                    ProfileFragment profileFragment =
                                            ProfileFragment.newInstance(mention.getUser(), true);
                                    ((FragmentHelper) activity).addFragment
                                            (profileFragment, true, "profileFragment");
                                }
                            }, nameColorResourceId, nameFont));
                        }
                        lastRangeEndingIdx = range.location + range.length;
                    }
                }
                ssb.append(displayText.substring(lastRangeEndingIdx));
            }

            textView.setText(ssb);
        } catch (Exception e) {
            textView.setText(displayText);
        }
    }

    /**
     * Formats with no user name before the text.
     */
    public void formatText(TextView textView, final ParentActivity activity) {
        formatTextWithUserName(textView, activity, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte lets the parcel constructor tell a null list from an empty one; an
        // empty list is written as 0x01 and then the list.
        if (mentions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mentions);
        }
        dest.writeByte((byte) (joinWithId ? 0x01 : 0x00));
        dest.writeString(displayText);
    }

    /**
     * Span with the given colour, no font and no underline.
     */
    public static SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener, int color) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableString(listener, color), 0, text.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * Same as the five-argument form with underlining on.
     */
    public static SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener, int color,
                                               Typeface font){
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableString(listener, color, font, true), 0, text.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    public static SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener, int color,
                                               Typeface font, boolean enableUnderLine){
        SpannableString link = new SpannableString(text);
        // The span covers the whole text; SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at its
        // start join the span, while text at its end does not.
        link.setSpan(new ClickableString(listener, color, font, enableUnderLine), 0, text.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * Installs the shared MyLinkMovementMethod only when another method is set and the view's
     * links are clickable; once it is installed, later calls change nothing.
     */
    public static void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof MyLinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(MyLinkMovementMethod.getInstance());
                tv.setFocusableInTouchMode(true);
            }
        }
    }

    /**
     * Forwards taps to a View.OnClickListener and draws the span with its own colour, an optional
     * font and an underline flag.
     */
    public static class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;
        private int color;
        private Typeface font;
        boolean enableUnderLine;

        /**
         * Defaults to feedBlueColor, no font and no underline.
         */
        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
            color = R.color.feedBlueColor;
            font = null;
            this.enableUnderLine = false;
        }

        public ClickableString(View.OnClickListener listener, int color) {
            mListener = listener;
            this.color = color;
            font = null;
            this.enableUnderLine = false;
        }

        public ClickableString(View.OnClickListener listener, int color, Typeface font) {
            mListener = listener;
            this.color = color;
            this.font = font;
            this.enableUnderLine = false;
        }

        public ClickableString(View.OnClickListener listener, int color, Typeface font, boolean enableUnderLine) {
            mListener = listener;
            this.color = color;
            this.font = font;
            this.enableUnderLine = enableUnderLine;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // color is a colour resource id, resolved through the application context each time
            // the span is drawn.
            ds.setColor(ContextCompat.getColor(AloMovesApplication.getInstance(), color));
            ds.setUnderlineText(enableUnderLine); // set to false to remove underline

            // Without a font, the paint keeps the TextView's own typeface.
            if (font != null)
                ds.setTypeface(font);
        }
    }
}
