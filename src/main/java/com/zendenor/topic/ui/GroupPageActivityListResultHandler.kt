/*
 * Its invoke accepts a paged group comment list result and does nothing with it.
 */
package com.zendenor.topic.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.GroupCommetBean

object GroupPageActivityListResultHandler {
    fun invoke(result: Resource<ListResponse<GroupCommetBean>>) {
    }
}
