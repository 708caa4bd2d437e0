/*
 * Retrofit endpoints for comments. Posting returns the raw response body. Both deletes return the
 * full Response, which keeps the HTTP status available to callers.
 */
package com.dorderix.cody.model.apiRepo

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CommentManger {
    @POST("api/v2/messages/{id}/comments")
    fun addComment(@Path("id") messageId: Int,
                     @Body body: CommentBody): Single<ResponseBody>
    @DELETE("api/v1/comments/{id}")
    fun deleteComment(@Path("id") commentId: Int,
                        @QueryMap params: HashMap<String, Any>): Single<Response<DeleteResponse>>
    /**
     * The admin delete gets the comment id only through the query map, not the path.
     */
    @DELETE ("api/v1/admin/delete_comment")
    fun deleteCommentAdmin(@QueryMap params: HashMap<String, Any>): Single<Response<DeleteResponse>>
}
