/*
 * Groups users under a type label with a count, and can travel as a Parcel or through Java
 * serialization. The Parcel constructor reads fields in the exact order writeToParcel writes them,
 * and equality compares all three fields.
 */
package com.dorderix.cody.model.dataStructure;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class ActiveMembers implements Parcelable, Serializable {

    public String type;
    public ArrayList<User> users;
    /**
     * Stored on its own, so it can differ from the size of users.
     */
    public long count;

    /**
     * The reads must mirror writeToParcel: type, then users, then count. Any change to one side
     * must be made to the other.
     */
    protected ActiveMembers(Parcel in) {
        type = in.readString();
        // User's class loader is passed so the list's elements can be rebuilt; the list itself is
        // read back as an ArrayList.
        users = in.readArrayList(User.class.getClassLoader());
        count = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeList(users);
        dest.writeLong(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActiveMembers> CREATOR = new Creator<ActiveMembers>() {
        @Override
        public ActiveMembers createFromParcel(Parcel in) {
            return new ActiveMembers(in);
        }

        @Override
        public ActiveMembers[] newArray(int size) {
            return new ActiveMembers[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ActiveMembers))
            return false;
        ActiveMembers other = (ActiveMembers) obj;
        // Objects.equals treats two null types or two null user lists as equal, and the user lists
        // are compared element by element.
        return count == other.count && Objects.equals(type, other.type) && Objects.equals(users, other.users);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects give equal hash codes.
        return Objects.hash(type, users, count);
    }
}
