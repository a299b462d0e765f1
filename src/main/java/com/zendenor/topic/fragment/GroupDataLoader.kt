/*
 * Wraps the fragment's TopicViewModel as a suspending page loader: given a page number and size,
 * it returns the model's paged group result.
 */
package com.zendenor.topic.fragment

import com.zendenor.base.bean.GroupDataBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.topic.vm.TopicViewModel

class GroupDataLoader(private val fragment: MyJoinFragment) : suspend (Int, Int) -> Resource<ListResponse<GroupDataBean>> {
    override suspend fun invoke(pageNum: Int, pageSize: Int): Resource<ListResponse<GroupDataBean>> {
        val model: TopicViewModel = MyJoinFragment.getModel(fragment)
        // Both paging values pass through unchanged.
        return model.getStayPageList("2", pageNum, pageSize)
    }
}
