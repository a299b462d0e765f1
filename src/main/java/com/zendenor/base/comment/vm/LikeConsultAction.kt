/*
 * Packages an id and a like status as a suspend action on CommentService that yields a Retrofit
 * Call.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LikeConsultAction(
    private val id: String,
    private val likeStatus : Int
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(
        service: CommentService
    ): Call<BaseData<FlagBean>> {
        // The Call is returned without being run; the caller decides when to execute or enqueue
        // it.
        return service.likeConsult(
            BodyBuilder.build(
                "id" to id,
                "likeStatus" to likeStatus
            )
        )
    }
}
