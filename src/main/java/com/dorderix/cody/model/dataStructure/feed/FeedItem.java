package com.dorderix.cody.model.dataStructure.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.feed.mentions.MentionTextItem;
import com.dorderix.cody.model.dataStructure.profileDS.Highlight;
import com.dorderix.cody.view.lib.MentionsText;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One post of the feed (a "message"): its owner, the logged workout, comments and likes. The
 * dates are kept as the server's text and parsed on each read.
 */
public class FeedItem implements Parcelable {

    @SerializedName("id")
    public int feedId;
    /**
     * The row the item is shown in, set by the adapter.
     */
    public int position;
    @SerializedName("user")
    public User user;
    @SerializedName("checkin")
    public CheckinItem checkin;
    @SerializedName("comments")
    public ArrayList<CommentItem> comments;
    @SerializedName("mentions")
    public List<MentionTextItem> mentions;
    /**
     * Built from the check-in status and the mentions after loading; not part of the JSON.
     */
    public transient MentionsText mentionsText;
    @SerializedName("likes")
    public List<UserRelation> likes;
    @SerializedName("highlight")
    public Highlight highlight;
    public boolean likeInProgress;
    @SerializedName("worked_out_at")
    public String workedOutAtStr;
    @SerializedName("created_at")
    public String createdAtStr;

    public FeedItem() {
    }

    public Date getWorkedOutAt() {
        return parseDate(workedOutAtStr);
    }

    public Date getCreatedAt() {
        return parseDate(createdAtStr);
    }

    /**
     * Null for a missing or unreadable date.
     */
    private static Date parseDate(String text) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads in the order writeToParcel writes. The mentions are carried as the MentionsText only.
     */
    protected FeedItem(Parcel in) {
        feedId = in.readInt();
        position = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        checkin = in.readParcelable(CheckinItem.class.getClassLoader());
        comments = in.createTypedArrayList(CommentItem.CREATOR);
        mentionsText = in.readParcelable(MentionsText.class.getClassLoader());
        likes = in.createTypedArrayList(UserRelation.CREATOR);
        highlight = in.readParcelable(Highlight.class.getClassLoader());
        likeInProgress = in.readByte() != 0;
        workedOutAtStr = in.readString();
        createdAtStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedId);
        dest.writeInt(position);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(checkin, flags);
        dest.writeTypedList(comments);
        dest.writeParcelable(mentionsText, flags);
        dest.writeTypedList(likes);
        dest.writeParcelable(highlight, flags);
        dest.writeByte((byte) (likeInProgress ? 1 : 0));
        dest.writeString(workedOutAtStr);
        dest.writeString(createdAtStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedItem> CREATOR = new Creator<FeedItem>() {
        @Override
        public FeedItem createFromParcel(Parcel in) {
            return new FeedItem(in);
        }

        @Override
        public FeedItem[] newArray(int size) {
            return new FeedItem[size];
        }
    };
}
