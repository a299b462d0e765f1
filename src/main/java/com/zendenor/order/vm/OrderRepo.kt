package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.order.base.config.BaseOrderService
import com.zendenor.order.base.entity.EvaluateDetailBean
import com.zendenor.order.base.entity.MoveMobileOrderDetailBean
import com.zendenor.order.base.entity.toAdapterEntity
import com.zendenor.order.bean.MeetingQrDetails
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Call

class OrderRepo {

    /**
     * Only builds the Retrofit Call; nothing is sent until the caller executes or enqueues it.
     */
    private fun getMeetingSignQrcode(service: OrderService, meetingId: String, signCode: String): Call<BaseData<MeetingQrDetails>> {
        return service.getMeetingSignQrcode(meetingId = meetingId, signCode = signCode)
    }

    private fun payResult(service: OrderService, orderNo: String, payMethod: String): Call<BaseData<String>> {
        return service.payResult(orderNo = orderNo, payMethod = payMethod)
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(service: OrderService, orderNo: String?, cancelReasonId: String?): Call<BaseData<FlagBean>> {
        val buildBody = BodyBuilder.build("orderNo" to orderNo, "cancelReasonId" to cancelReasonId)
        // 商城模式走商城的取消接口
        return if (IBaseHelper.isShopMode()) {
            service.cancelShopOrder(body = buildBody)
        } else {
            service.cancelOrders(body = buildBody)
        }
    }

    /**
     * 移动订单详情
     */
    private fun getMoveMobileOrderDetail(service: BaseOrderService, orderNo: String): Call<BaseData<MoveMobileOrderDetailBean>> {
        return service.loadMovePhoneOrderDetail(orderNo = orderNo)
    }

    /**
     * 订单收货确认
     */
    private fun shopConfirmReceipt(service: OrderService, orderNo: String): Call<BaseData<FlagBean>> {
        return service.shopConfirmReceipt(orderNo = orderNo)
    }

    /**
     * 取消订单
     */
    private fun cancelOrders(service: OrderService, orderNo: String?, cancelReasonId: String?): Call<BaseData<FlagBean>> {
        return service.cancelOrders(body = BodyBuilder.build("orderNo" to orderNo, "cancelReasonId" to cancelReasonId))
    }

    /**
     * 活动签到
     */
    private fun signActivityAttendee(service: OrderService, activityId: String, mobile: String): Call<BaseData<FlagBean>> {
        return service.signActivityAttendee(body = BodyBuilder.build("activityId" to activityId, "mobile" to mobile))
    }

    /**
     * 请求完成后把评价详情和轨迹列表写入订单详情，再转换后下发
     */
    class DetailCollector(
        private val bean: MoveMobileOrderDetailBean?,
        private val collector: FlowCollector<Any?>,
        private val source: Resource<*>
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Every value must be a Resource; anything else throws ClassCastException here.
            val resource = value as Resource<*>
            // Values that are not yet complete are dropped, so downstream sees only the final
            // detail.
            if (resource.complete) {
                // Data is read as a Pair of evaluate detail and track list; null data makes both
                // null, and those nulls overwrite the bean's fields.
                val evaluateDetail = (resource.data as Pair<*, *>?)?.first as EvaluateDetailBean?
                val trackList = (resource.data as Pair<*, *>?)?.second as List<*>?
                bean?.trackList = trackList
                bean?.evaluateDetail = evaluateDetail
                // The result is built from the original source resource, not from this completed
                // one; a null bean passes null content.
                collector.emit(convert(source, bean?.toAdapterEntity()))
            }
        }
    }
}
