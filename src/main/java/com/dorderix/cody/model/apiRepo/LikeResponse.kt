/*
 * Holds the id of a like created by the server, which FeedRepo.likeRequest reads.
 */
package com.dorderix.cody.model.apiRepo

class LikeResponse(val like: Like) {
    class Like(val id: Int)
}
