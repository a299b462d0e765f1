/*
 * When invoked on a CommentService, it builds a request body from the group id and reason and
 * passes it to JoinGroup.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.TypeBean
import retrofit2.Call

class JoinGroupLambda(
    private val groupId: String,
    private val reason: String
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<TypeBean>> {
        // The body keys "groupId" and "reason" are the field names the request body carries.
        return JoinGroup(BodyBuilder.build(
            "groupId" to groupId,
            "reason" to reason
        ))
    }
}
