package com.dorderix.cody.model.dataStructure;

import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.view.lib.MentionsText;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One notification: who caused it, its text with mention tokens, and where a tap leads
 * (destinationType "message", "user" or "plan_entry" with the id of that item).
 */
public class NotificationItem {

    @SerializedName("user")
    public User user;
    @SerializedName("content")
    public String content;
    @SerializedName("mentions")
    public List<MentionTextItem> mentions;
    @SerializedName("destination_type")
    public String destinationType;
    @SerializedName("destination_id")
    public String destinationId;
    @SerializedName("read")
    public boolean read;
    @SerializedName("created_at")
    public String createdAtStr;
    /**
     * Built by setMentionsText from content and mentions; not part of the JSON.
     */
    public transient MentionsText displayContentMentionsText;

    public NotificationItem() {
    }

    /**
     * Null for a missing or unreadable date.
     */
    public Date getCreatedAt() {
        if (createdAtStr == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(createdAtStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds the displayed text from the content and its mentions.
     */
    public void setMentionsText() {
        displayContentMentionsText = new MentionsText(content, mentions);
    }
}
