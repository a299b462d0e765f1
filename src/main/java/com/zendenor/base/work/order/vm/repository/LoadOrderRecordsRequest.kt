/*
 * Wraps the paged, filtered query for an order's process records in a suspend lambda with an
 * OrderService receiver, so the caller decides when and on which service the Call is made.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**
 * 加载工单流程记录
 */
fun loadOrderRecordsRequest(
    ticketSn: String,
    page: Int,
    pageSize: Int,
    startTime: String,
    endTime: String,
    operator: String,
    status: String,
    type: String,
    keyword: String,
    taskName: String,
    sortField: String
): suspend OrderService.() -> Call<BaseData<ListResponse<OrderRecordBean>?>> {
    // All eleven arguments are captured and passed through in the same order. Nothing is checked
    // or defaulted here, so empty filter strings go to the service unchanged.
    return {
        loadOrderRecords(
            ticketSn,
            page,
            pageSize,
            startTime,
            endTime,
            operator,
            status,
            type,
            keyword,
            taskName,
            sortField
        )
    }
}
