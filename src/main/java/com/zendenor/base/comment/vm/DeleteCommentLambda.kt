/*
 * Holds a comment id; when invoked on a CommentService receiver, it returns that service's
 * deleteComment call for the id.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

class DeleteCommentLambda(
    private val commentId: String
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<FlagBean>> {
        return deleteComment(commentId)
    }
}
