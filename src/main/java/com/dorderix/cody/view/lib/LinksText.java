package com.dorderix.cody.view.lib;

import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.model.dataStructure.feed.mentions.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url string analize to find all the links in the string
 */
public class LinksText {
    /**
     * A match starts at an http, https, ftp or ftps scheme or a www prefix and runs to the next
     * whitespace, so trailing punctuation becomes part of the link.
     */
    private static final String LINKS_REGEX = "(((((ht|f)tp(s?))\\://)|(www.)){1}\\S+)";
    public String displayText;
    public List<MentionTextItem> links;


    /**
     * The list starts empty and initWithString only appends, so calling it twice duplicates every
     * link.
     */
    public LinksText(String displayText) {
        this.displayText = displayText;
        links = new ArrayList<>();
    }

    /**
     * find the links in the string and extract them to MentionTextItem
     */
    public void initWithString(String displayText){
        Pattern pattern = Pattern.compile(LINKS_REGEX);

        Matcher matcher = pattern.matcher(displayText);

        while (matcher.find()){
            Range newRange = new Range(matcher.start(), (matcher.end() - matcher.start()));
            // type 2 marks a link item
            MentionTextItem mention = new MentionTextItem(2);
            mention.setRange(newRange);
            mention.setFormatedName(matcher.group());

            links.add(mention);
        }
    }

}
