/*
 * A User that also carries the values Gson maps from the featured_updated_at, image and following
 * JSON keys.
 */
package com.dorderix.cody.model.dataStructure.feed;

import com.dorderix.cody.model.dataStructure.User;
import com.google.gson.annotations.SerializedName;

public class FeaturedUser extends User {

    @SerializedName("featured_updated_at")
    public String featuredUpdatedAt;
    @SerializedName("image")
    public String userImage;
    @SerializedName("following")
    public UserRelation following;
}
