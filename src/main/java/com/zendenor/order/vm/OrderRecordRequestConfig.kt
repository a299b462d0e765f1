/*
 * Configures the order record list request by setting OrderRecordMapper as the builder's
 * resultMapper. Each OrderListBean result then goes through the mapper, which stamps the current
 * time on it and parses its businessData JSON string into an OrderSubBean.
 */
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

    override fun invoke(builder: RequestBuilder<OrderService, BaseData<OrderListBean>, OrderListBean>) {
        builder.apply {
            resultMapper = OrderRecordMapper()
        }
    }

    class OrderRecordMapper : suspend (OrderListBean, Boolean) -> OrderListBean {

        override suspend fun invoke(bean: OrderListBean, fromCache: Boolean): OrderListBean {
            // The mapper ignores fromCache, so cached results also get the time of mapping, not
            // the time of fetching.
            bean.nowTime = System.currentTimeMillis()
            // 业务数据为空或解析失败时为 null
            bean.businessDataBean = bean.businessData?.let {
                // Any parse exception is caught here, so a malformed businessData never fails the
                // request, and the bean is still returned.
                try {
                    GsonUtils.fromJson<OrderSubBean>(it, object : TypeToken<OrderSubBean>() {}.type)
                } catch (e: Exception) {
                    null
                }
            }
            return bean
        }

    }
}
