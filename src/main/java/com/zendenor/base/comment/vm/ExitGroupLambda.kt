/*
 * Holds a group id; when invoked on a CommentService receiver, it returns that service's exitGroup
 * call for the id.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

class ExitGroupLambda(
    private val groupId: String
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<FlagBean>> {
        return exitGroup(groupId)
    }
}
