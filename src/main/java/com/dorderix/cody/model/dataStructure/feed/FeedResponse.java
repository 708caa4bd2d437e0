package com.dorderix.cody.model.dataStructure.feed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a feed. Pages are requested with before_id = the last item's id.
 */
public class FeedResponse {

    @SerializedName(value = "messages", alternate = {"feed_items", "feedItems"})
    public ArrayList<FeedItem> feedItems;
    @SerializedName(value = "last_item_id", alternate = {"lastItemId"})
    public Integer lastItemId;
    @SerializedName(value = "remaining_count", alternate = {"remainingCount"})
    public Integer remainingCount;

    public FeedResponse() {
    }
}
