/*
 * Holds the paging and time-range arguments for a sup record list query and forwards them in
 * declaration order to OrderService when invoked.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

class FetchSupRecordListCall(
    private val type: Int,
    private val pageNum: Int,
    private val pageSize: Int,
    private val startTime: String,
    private val endTime: String
) {

    /**
     * Arguments pass through unchecked, so pageNum, pageSize and the time strings keep whatever
     * format the caller supplied.
     */
    suspend operator fun invoke(
        service: OrderService
    ): Call<BaseData<ListResponse<OrderRecordBean>>> = service.fetchSupRecordList(type, pageNum, pageSize, startTime, endTime)
}
