package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.TotalReportEntity
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**
 * 统计数
 */
suspend fun OrderService.FetchTotalReportLambda(projectId: Int): Call<BaseData<TotalReportEntity>> = totalReport(projectId)
