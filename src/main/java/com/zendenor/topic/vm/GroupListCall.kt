/*
 * Holds the search text, page and size for a group list request, and invoking it with a
 * TopicService passes them to getTopicGroupList and returns that Call.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.GroupCommetBean
import retrofit2.Call

class GroupListCall(
    private val text: String,
    private val page: Int,
    private val size: Int
) {
    suspend operator fun invoke(service: TopicService): Call<BaseData<ListResponse<GroupCommetBean>>> {
        return service.getTopicGroupList(text, page, size)
    }
}
