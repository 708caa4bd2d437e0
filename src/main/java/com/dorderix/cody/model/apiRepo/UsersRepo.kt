/*
 * Fetches user lists through UsersManger, reshapes each response into the types the app uses, and
 * passes every Single through load before returning it.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.feed.FeaturedUser
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.model.util.load

import io.reactivex.Single

import java.util.ArrayList

class UsersRepo(private val usersManger: UsersManger) {

    /**
     * info selects the list: userId 7 with info true requests API_BASE_URL +
     * "api/v1/users/7/following.json", and info false requests ".../7/followers.json".
     */
    fun requestFollowingsInfo(info: Boolean, userId: Int): Single<MutableList<UserRelation>> = load(usersManger
            .requestFollowingsInfo(URLRepository.API_BASE_URL + "api/v1/users/" + userId + "/" + if (info) "following.json" else "followers.json")
            .map {
                val list = ArrayList<UserRelation>(it.size)
                it.forEach {
                    // The relation already attached to the response is reused when present;
                    // otherwise a blank UserRelation is created, so every response entry yields
                    // exactly one item.
                    val item = it.follow ?: UserRelation()
                    item.user = it
                    // The entry's featuredUpdatedAtStr is copied onto the relation so the list
                    // item carries that time string.
                    item.updatedAtStr = it.featuredUpdatedAtStr
                    list.add(item)
                }
                return@map list.toMutableList()
            })

    /**
     * A null query is sent as an empty search string rather than leaving out the parameter.
     */
    fun requestSearchUsers(query: String?): Single<ArrayList<User>> = load(usersManger
            .requestSearchUsers(query ?: "")
            .map { it.users }
    )

    fun requestLikesInfo(messageId: Int): Single<MutableList<UserRelation>> = load(usersManger
            .requestLikesInfo(messageId).map { it.toMutableList() })

    fun requestFeaturedUsers(): Single<ArrayList<FeaturedUser>> = load(usersManger.requestFeaturedUsers())

}
