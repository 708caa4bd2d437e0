package com.dorderix.cody.view.lib;

import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.model.dataStructure.feed.mentions.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hashtags string analize to find all the hashtags in the string
 */
public class HashtagsText {
    /**
     * A hashtag runs from '#' to the next whitespace or the end of the text, as comments are
     * written (EditCommentItem).
     */
    private static final String HASHTAGS_REGEX = "#\\S+";
    public String displayText;
    public List<MentionTextItem> hashtags;

    public HashtagsText(String displayText) {
        this.displayText = displayText;
        hashtags = new ArrayList<>();
    }

    /**
     * find the hashtags in the string and extract them to MentionTextItem
     */
    public void initWithString(String displayText) {
        Pattern pattern = Pattern.compile(HASHTAGS_REGEX);

        Matcher matcher = pattern.matcher(displayText);

        while (matcher.find()) {
            Range newRange = new Range(matcher.start(), (matcher.end() - matcher.start()));
            // type 1 marks a hashtag item
            MentionTextItem hashtag = new MentionTextItem(MentionTextItem.HASH_TAG);
            hashtag.setRange(newRange);
            hashtag.setFormatedName(matcher.group());

            hashtags.add(hashtag);
        }
    }

}
