/*
 * Holds a playlist read from JSON or built from an SIHResponseItem, carried as a Parcelable and
 * also marked Serializable. For equality and hashing, identity rests on playlistId alone. The
 * SortingBase and NewAccessedItemBase overrides supply the name, title, author name, creation text
 * and an image URL. The image falls back from the cover photo to the first entry's mp4 address.
 * Parcel reading mirrors writeToParcel field by field, including one-element boolean arrays and a
 * flag byte ahead of the entry id list.
 */
package com.dorderix.cody.model.dataStructure.training;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.abstraction.NewAccessedItemBase;
import com.dorderix.cody.model.dataStructure.abstraction.SortingBase;
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist extends SortingBase implements Parcelable, Serializable, NewAccessedItemBase {

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
    @SerializedName("id")
    public int playlistId;
    @SerializedName("uuid")
    public String uuId;
    public String title;
    public String description;
    @SerializedName("private")
    public boolean isPrivate;
    @SerializedName("cover_photo")
    public CoverPhoto coverPhoto;
    public User author;
    @SerializedName("human_duration")
    public String humanDuration;
    @SerializedName("follower_count")
    public int followerCount;
    @SerializedName("empty")
    public boolean isEmpty;
    @SerializedName("user_can_view")
    public boolean userCanView;
    public boolean following;
    @SerializedName("entry_count")
    public int entryCount;
    /**
     * Ids of the playlist's entries; may be null, and the parcel format keeps null apart from an
     * empty list.
     */
    @SerializedName("entry_ids")
    public List<Integer> entryIds;
    @SerializedName("first_entry")
    public PlanEntry firstEntry;
    @SerializedName("created_at")
    public String createdAtStr;

    public Playlist() {
    }

    /**
     * Leaves every field at its default for a null item. coverPhoto is built only when thumbnails
     * exist, and author comes from the first instructor only. playlistId stays 0 without a content
     * reference id, while uuId is taken whenever the reference exists.
     */
    public Playlist(SIHResponseItem sih) {

        if (sih != null) {

            if ((sih.getContentRef() != null) && (sih.getContentRef().getId() != null)) {
                this.playlistId = sih.getContentRef().getId();
            }

            this.title = sih.getTitle();

            if (sih.getThumbnails() != null) {
                coverPhoto = new CoverPhoto(sih);
            }

            humanDuration = sih.getDuration();

            if ((sih.getInstructors() != null) && (!sih.getInstructors().isEmpty())) {
                author = new User(sih.getInstructors().get(0));
            }

            if (sih.getContentRef() != null) {
                uuId =  sih.getContentRef().getUuid();
            }
        }
    }

    public Playlist(Parcel in) {
        playlistId = in.readInt();
        uuId = in.readString();
        title = in.readString();
        description = in.readString();
        // A single reused array of length 1 matches the one-element arrays writeToParcel writes;
        // readBooleanArray fills a caller-supplied array of that same length.
        boolean[] tempBool = new boolean[1];
        in.readBooleanArray(tempBool);
        isPrivate = tempBool[0];
        coverPhoto = in.readParcelable(CoverPhoto.class.getClassLoader());
        author = in.readParcelable(User.class.getClassLoader());
        humanDuration = in.readString();
        followerCount = in.readInt();
        in.readBooleanArray(tempBool);
        isEmpty = tempBool[0];
        in.readBooleanArray(tempBool);
        userCanView = tempBool[0];
        in.readBooleanArray(tempBool);
        following = tempBool[0];
        entryCount = in.readInt();
        // A flag of 0x01 means a list follows, which is read into a new ArrayList; 0x00 restores
        // null.
        if (in.readByte() == 0x01) {
            entryIds = new ArrayList<>();
            in.readList(this.entryIds, Integer.class.getClassLoader());
        } else {
            entryIds = null;
        }
        firstEntry = in.readParcelable(PlanEntry.class.getClassLoader());
        createdAtStr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playlistId);
        dest.writeString(uuId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeBooleanArray(new boolean[]{isPrivate});
        dest.writeParcelable(coverPhoto, flags);
        dest.writeParcelable(author, flags);
        dest.writeString(humanDuration);
        dest.writeInt(followerCount);
        dest.writeBooleanArray(new boolean[]{isEmpty});
        dest.writeBooleanArray(new boolean[]{userCanView});
        dest.writeBooleanArray(new boolean[]{following});
        dest.writeInt(entryCount);

        // The flag byte comes first so the reader can tell a null list from an empty one.
        if (entryIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(entryIds);
        }
        dest.writeParcelable(firstEntry,flags);
        dest.writeString(createdAtStr);
    }

    /**
     * Another Playlist is equal when playlistId matches, whatever its other fields hold; objects
     * of other types go to the superclass check. hashCode returns playlistId to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Playlist)) {
            return super.equals(obj);
        } else {
            return ((Playlist) obj).playlistId == playlistId;
        }

    }

    @Override
    public int hashCode() {
        return playlistId;
    }

    @Override
    public String getName() {
        return title;
    }

    //=========================Interface Member===================
    @Override
    public String getCreatedAt() {
        return createdAtStr;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDetail() {
        if (author != null) {
            return author.getName() + " " + author.getLastName();
        } else {
            return null;
        }
    }

    /**
     * Prefers the cover photo URL and otherwise uses the first entry's mp4 address. For example,
     * with no cover photo but firstEntry.videoItem.mp4 set, it returns that mp4 string. Returns
     * null when neither exists.
     */
    @Override
    public String getImageUrl() {
        if (coverPhoto != null && coverPhoto.url != null) {
            return coverPhoto.url;
        } else if (firstEntry != null && firstEntry.videoItem != null && firstEntry.videoItem.mp4 != null) {
            return firstEntry.videoItem.mp4;
        } else {
            return null;
        }
    }

    @Override
    public String getLastViewedAt() {
        return "";
    }

}
