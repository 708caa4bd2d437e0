/*
 * Maps the mention_list JSON field to a list of users, which is null when the field is missing.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class MentionListResponse {
    @SerializedName("mention_list")
    var mentionList: ArrayList<User>? = null
}
