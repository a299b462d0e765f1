/*
 * Each method wraps one service call in requestBaseByFlow and returns its flow. The three write
 * calls build a request body from key-value pairs and ask for a loading indicator, while the
 * detail and record loads do not. The detail call goes to BaseOrderService, and its result is
 * mapped into the show entity.
 */
package com.zendenor.communication.transfer.vm

import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.convert
import com.zendenor.order.base.config.BaseOrderService
import com.zendenor.order.base.entity.toApplyShowEntity
import kotlinx.coroutines.flow.map

/**
 * 转运申请、接单、完成与记录；详情沿用订单模块的移机详情
 */
class TransferRepository {

    fun apply(phoneKey: String, type: Int, remark: String) =
        requestBaseByFlow(TransferService::class.java, {
            apply(BodyBuilder.build("phoneKey" to phoneKey, "type" to type, "remark" to remark))
        }) { showLoading(true) }

    fun receiveOrder(id: String) =
        requestBaseByFlow(TransferService::class.java, { receiveOrder(BodyBuilder.build("orderNo" to id)) }) {
            showLoading(true)
        }

    fun completeOrder(id: String, remark: String, photo: String) =
        requestBaseByFlow(TransferService::class.java, {
            // The photo argument is sent under the key repairImages.
            completeOrder(BodyBuilder.build("orderNo" to id, "remark" to remark, "repairImages" to photo))
        }) { showLoading(true) }

    fun getApplyRecordDetail(id: String) =
        requestBaseByFlow(BaseOrderService::class.java, { loadMovePhoneOrderDetail(id, 2) }).map {
            // The mapped value is null when the response has no data.
            it.convert(it.data?.toApplyShowEntity())
        }

    /**
     * orderStatus is passed through as given, null included.
     */
    fun loadApplyRecord(pageNum: Int, pageSize: Int, orderStatus: Int?) =
        requestBaseByFlow(TransferService::class.java, { loadApplyRecord(pageNum, pageSize, orderStatus) })
}
