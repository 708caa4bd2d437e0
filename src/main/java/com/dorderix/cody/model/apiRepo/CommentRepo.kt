/*
 * Wraps CommentManger so callers get domain results. A posted comment is parsed back into a
 * CommentItem, and each delete maps its response to a new DeleteResponse.
 */
package com.dorderix.cody.model.apiRepo

import com.dorderix.cody.model.dataStructure.feed.CommentItem
import com.dorderix.cody.model.util.load
import com.google.gson.Gson
import io.reactivex.Single
import org.koin.core.component.KoinComponent

class CommentRepo(private val commentManger: CommentManger) : KoinComponent {
    /**
     * Returns null and sends nothing when the comment has no mentions list, since CommentBody
     * needs a non-null list.
     */
    fun addComment(messageId:Int,comment:CommentItem): Single<CommentItem>? {
           val  mentions = comment.mentions

        return mentions?.let {
            CommentBody(comment.content,comment.contentStatic,comment.hashtags,it)
        }?.let {
            commentManger
                .addComment(messageId, it).map {
                    // The body is parsed by hand, then the local mentions replace whatever the
                    // server returned.
                    val s = it.string()
                    val item = Gson().fromJson<CommentItem>(s, CommentItem::class.java)
                    item.mentions = comment.mentions
                    item
                }.load()
        }
    }

    fun deleteComment(commentId:Int) = commentManger
        .deleteComment(commentId,hashMapOf())
        .map {
            DeleteResponse()
        }
        .load()


    fun deleteCommentAdmin(commentId:Int) = commentManger
        .deleteCommentAdmin(params = hashMapOf<String, Any>().apply {
            put("id",commentId)
        })
        .map {
            DeleteResponse()
        }
        .load()
}
