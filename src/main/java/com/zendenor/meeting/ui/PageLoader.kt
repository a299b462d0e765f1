/*
 * Fetches one meeting page via the activity's view model with its current filter and the merge
 * flag, hides the empty view on data, toasts failures and returns the resource as is.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.ToastUtils2

/**
 * PageLoader
 *
 * @param aty
 * @param merge
 */
class PageLoader(
    private val aty: MeetingRoomListAty,
    private val merge: Boolean
) {

    /**
     * loadPage
     * 加载页码和页数
     */
    suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<BaseRoomAdapterInf>> {
        val entity = aty.createFilterEntity()

        val resource = aty.viewModel.getMeetingListMerge(pageNum, pageSize, entity, merge)
        if (resource.success) {
            // Non-null data turns the empty view off; otherwise the flag keeps its prior value.
            resource.data?.let {
                aty.mAdapter.setShowEmptyView(false)
            }
        }
        // 100062 表示无数据，不提示
        if (resource.failure && resource.code != 100062) {
            ToastUtils2.showToast(resource.message)
        }
        return resource
    }
}
