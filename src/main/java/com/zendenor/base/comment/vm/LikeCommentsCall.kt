/*
 * Requests likeComments for a single id, passing it as a plain argument instead of a BodyBuilder
 * body.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

class LikeCommentsCall(
    private val id: String
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<FlagBean>> {
        return service.likeComments(id)
    }
}
