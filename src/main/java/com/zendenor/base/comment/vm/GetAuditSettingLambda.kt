/*
 * Takes no arguments; when invoked on a CommentService receiver, it returns that service's
 * getAuditSetting call.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.OverData
import retrofit2.Call

class GetAuditSettingLambda {
    suspend operator fun CommentService.invoke(): Call<BaseData<OverData>> {
        return getAuditSetting()
    }
}
