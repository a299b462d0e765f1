package com.zendenor.order.vm

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.bean.OrderSubBean
import com.google.gson.reflect.TypeToken

/**
 * description ：订单记录列表配置
 */
object OrderRecordRequestConfig :
    (RequestBuilder<OrderService, BaseData<OrderListBean>, OrderListBean>) -> Unit {

    override fun invoke(p1: RequestBuilder<OrderService, BaseData<OrderListBean>, OrderListBean>) {
        p1.apply {
            resultMapper = OrderRecordMapper()
        }
    }

    class OrderRecordMapper : suspend (OrderListBean, Boolean) -> OrderListBean {

        override suspend fun invoke(p1: OrderListBean, p2: Boolean): OrderListBean {
            // nowTime is stamped with the local clock each time a page is mapped, not taken from
            // the server.
            p1.nowTime = System.currentTimeMillis()
            // 业务数据为空或解析失败时为 null
            p1.businessDataBean = p1.businessData?.let {
                // A malformed businessData string becomes null here instead of failing the whole
                // list request.
                try {
                    GsonUtils.fromJson<OrderSubBean>(it, object : TypeToken<OrderSubBean>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }
            return p1
        }

    }
}
