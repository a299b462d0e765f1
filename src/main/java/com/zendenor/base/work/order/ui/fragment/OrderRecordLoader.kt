/*
 * Fetches one page of order records. It reads the fragment's filter parameters and stores two
 * selected ids back on the fragment. It then passes the fragment's search items, state, sort and
 * name settings, with the page values, to the view model's loadOrderList.
 */
package com.zendenor.base.work.order.ui.fragment

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.selectId

/**
 * Loads one page of order records using the fragment's current search, sort and filter settings.
 */
internal class OrderRecordLoader(private val fragment: WorkOrderListFragment) {
    suspend fun load(pageNum: Int, pageSize: Int): Resource<ListResponse<OrderRecordBean>> {
        // filterParams is null when no provider is set or the provider returns null; selectId is
        // still called on it.
        val filterParams = fragment.filterParamsProvider()?.invoke()
        fragment.setSecondaryFilterId(filterParams.selectId(2))
        fragment.setPrimaryFilterId(filterParams.selectId(1))
        return fragment.orderVm().loadOrderList(
            searchItemList = fragment.searchItemList(),
            pageNum = pageNum,
            pageSize = pageSize,
            state = fragment.state(),
            sortIndex = fragment.sortIndex(),
            sortType = fragment.sortType(),
            isHaveUserName = fragment.isHaveUserName(),
            nameTitle = fragment.nameTitle(),
            isBusinessUnit = fragment.isBusinessUnit()
        )
    }
}
