/*
 * Holds an authorization with an id, a provider name and a token expiration string, as mapped from
 * JSON by Gson. getExpirationDate parses that string into a Date on each call and caches the
 * result in expirationDate. That cached Date is carried through a Parcel as milliseconds, with -1
 * marking a missing date.
 */
package com.dorderix.cody.model.dataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Authorization implements Parcelable{

    @SerializedName("id")
    public int authId;
    @SerializedName("provider")
    public String name;
    @SerializedName("token_expiration")
    public String expirationDateStr;
    /**
     * Has no SerializedName, so it is normally filled only by getExpirationDate or by the Parcel
     * constructor.
     */
    public Date expirationDate;

    public Authorization() {

    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Re-parses expirationDateStr on each call and overwrites the cached Date, so a Date restored
     * from a Parcel is replaced by the parsed value. A null string or one that does not match the
     * pattern leaves the result null.
     */
    public Date getExpirationDate() {
        // A new formatter is built on each call; SimpleDateFormat instances are not thread-safe to
        // share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            expirationDate = expirationDateStr != null ? format.parse(expirationDateStr) : null;
        } catch (ParseException ignored) {
            expirationDate = null;
        }
        return expirationDate;
    }

    public String getExpirationDateStr() {
        return expirationDateStr;
    }

    public void setExpirationDateStr(String expirationDateStr) {
        this.expirationDateStr = expirationDateStr;
    }

    protected Authorization(Parcel in) {
        authId = in.readInt();
        name = in.readString();
        expirationDateStr = in.readString();
        // -1 is the marker writeToParcel uses for a null Date.
        long tmpExpirationDate = in.readLong();
        expirationDate = tmpExpirationDate != -1 ? new Date(tmpExpirationDate) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authId);
        dest.writeString(name);
        dest.writeString(expirationDateStr);
        // Writes -1 for a null Date so the reader can tell it apart from a real time in
        // milliseconds.
        dest.writeLong(expirationDate != null ? expirationDate.getTime() : -1L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Authorization> CREATOR = new Creator<Authorization>() {
        @Override
        public Authorization createFromParcel(Parcel in) {
            return new Authorization(in);
        }

        @Override
        public Authorization[] newArray(int size) {
            return new Authorization[size];
        }
    };
}
