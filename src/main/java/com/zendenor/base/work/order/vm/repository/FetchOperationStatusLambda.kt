/*
 * Picks the OrderService call that builds the work-order flow request: fetchOperationStatus when
 * IBaseHelper.isNewApi() is true, otherwise fetchOperationStatusLegacy, both given the same
 * orderId.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.WorkFlowOperationBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**
 * 工单流转
 */
suspend fun OrderService.FetchOperationStatusLambda(orderId: String): Call<BaseData<WorkFlowOperationBean>> =
    if (IBaseHelper.isNewApi()) {
        fetchOperationStatus(orderId)
    } else {
        fetchOperationStatusLegacy(orderId)
    }
