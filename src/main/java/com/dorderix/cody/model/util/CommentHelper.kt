/*
 * Flattens a list of hashtag maps into their names, through one shared instance that Java can
 * reach as a field or a getter.
 */
package com.dorderix.cody.model.util

class CommentHelper {
    fun convertHashtagsToList(hashtagMaps: ArrayList<HashMap<String, String>>): ArrayList<String> {
        val hashtags = ArrayList<String>()
        for (hashtagMap in hashtagMaps) {
            // A map without the name key adds an empty string, so the output is always as long as
            // the input.
            hashtags.add(hashtagMap[HASHTAG_NAME] ?: "")
        }
        return hashtags
    }

    companion object {
        private const val HASHTAG_NAME = "hashtag_name"

        @JvmField
        val instance: CommentHelper =
            CommentHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
