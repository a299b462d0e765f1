/*
 * Fetches one page of the activity's topic group list. The group id is read from the activity at
 * call time and passed to the topic view model along with the page number and size.
 */
package com.zendenor.topic.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.GroupCommetBean

class GroupPageActivityLoadListCoroutine(private val activity: GroupPageActivity) {
    /**
     * The nullable result is returned unchanged.
     */
    suspend fun invokeWithPaging(pageNum: Int, pageSize: Int): Resource<ListResponse<GroupCommetBean>>? {
        return GroupPageActivity.getTopicViewModel(activity).getTopicGroupList(GroupPageActivity.getGroupId(activity), pageNum, pageSize)
    }
}
