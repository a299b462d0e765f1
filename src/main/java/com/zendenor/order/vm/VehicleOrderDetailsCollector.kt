/*
 * Wraps a downstream collector. When a resource completes, its paired evaluation detail and track
 * list are written into the held vehicle order details, and the converted result is emitted
 * downstream.
 */
package com.zendenor.order.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.order.bean.VehicleOrderDetailsBean
import com.zendenor.order.bean.toAdapterEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * @description 请求完成后把评价详情和轨迹写入车辆订单详情，再转换后发给下游
 */

class VehicleOrderDetailsCollector(
    private val vehicleOrderDetails: VehicleOrderDetailsBean?,
    private val downstream: FlowCollector<@JvmSuppressWildcards Any?>,
    private val resource: Resource<*>
) : FlowCollector<@JvmSuppressWildcards Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a Resource throws ClassCastException here.
        val resData = value as Resource<*>
        // Incomplete resources are dropped, so downstream receives nothing until completion.
        if (resData.complete) {
            // Null data sets both trackList and evaluateDetail to null.
            val data = resData.data as Pair<*, *>?
            val evaluateDetail = data?.first as EvaluateDetailBean?
            @Suppress("UNCHECKED_CAST")
            val trackList = data?.second as List<DetailTrackEntity>?
            vehicleOrderDetails?.trackList = trackList
            vehicleOrderDetails?.evaluateDetail = evaluateDetail
            // Conversion uses the resource given at construction, not the one just received.
            downstream.emit(resource.convert (vehicleOrderDetails?.toAdapterEntity()))
        }
    }
}
