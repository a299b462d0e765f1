/*
 * Fetches one page of box list items through the screen's view model, using the screen's current
 * query entity. It returns the result unchanged.
 */
package com.zendenor.book.meal.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.net.entity.Resource

internal class PageFetcher(private val aty: BoxBookListAty) {

    suspend fun loadPage(
        pageNum: Int,
        pageSize: Int,
    ): Resource<ListResponse<BoxListBean>> {
        val resource = aty.bookMealViewModel.getBoxList(pageNum, pageSize, aty.boxListEntity)
        // The adapter's empty view is turned off only when the result is successful and has
        // non-null data. Otherwise the flag keeps its earlier value.
        if (resource.success) {
            resource.data?.let {
                aty.adapter.setShowEmptyView(false)
            }
        }
        return resource
    }
}
