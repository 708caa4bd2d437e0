/*
 * Asks HashTagManager for one hashtag's statistics and routes the result through load().
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.HashtagStats
import com.dorderix.cody.model.util.load
import io.reactivex.Single
import org.koin.core.component.KoinComponent

class HashTagRepo(private val hashTagManager: HashTagManager) : KoinComponent {

    fun requestHashTagStats(hashTag: String?): Single<HashtagStats> = hashTagManager.requestHashtagStats(
        hashMapOf<String, Any>().apply {
            // A null hashtag sends an empty query map.
            hashTag?.let {
                put("hashtag_name", it)
            }
        }
    ).load()
}
