/*
 * Reuses the personal page but swaps how each page of posts is fetched. Companion accessors expose
 * the parent's topic view model, user id and loading flag to helper objects that take this
 * activity.
 */
package com.zendenor.topic.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import com.zendenor.net.entity.Resource
import com.zendenor.topic.vm.TopicViewModel

/**
 * 社区版的个人主页：内容取自社区（关注）列表
 */
@Route(path = "/follow/PersonalPageAty")
class FollowPageAty : PersonalPageAty() {

    /**
     * The loading state is cleared only once the fetched result is complete.
     */
    override suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<CommentBean>> =
        LoadPageSuspend(this)(pageNum, pageSize).also { if (it.complete) ClearLoadingAction(this).invoke() }

    companion object {
        fun getViewModel(aty: FollowPageAty): TopicViewModel = aty.topicViewModel

        // The page is keyed by the user id it was opened with.
        fun getTopicId(aty: FollowPageAty): String = aty.userId

        fun setLoading(aty: FollowPageAty, loading: Boolean) {
            aty.loading = loading
        }
    }
}
