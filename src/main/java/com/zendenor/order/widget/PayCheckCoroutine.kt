/*
 * Fetches pay parameters for the bound order through CommonViewModel. On a successful, non-null
 * response it opens PayResultAty with those parameters and a PayInfoBean built from the bean.
 */
package com.zendenor.order.widget

import android.content.Context
import com.zendenor.base.bean.PayInfoBean
import com.zendenor.order.ui.PayResultAty

/**
 * 检查支付
 */
internal suspend inline fun payCheckCoroutine(view: MeetingCheckPayTextView,bean: CheckPayBean, ctx: Context) {
    val commonVm = view.commonVmDelegate ?: return
    view.payItem?.orderNo.toString().apply {
        commonVm.getOrderWxPayInfo(this)?.let {
            if (it.success && it.data != null) {
                val payParameters = it.data!!
                val payInfoBean = PayInfoBean(
                    countdownMillis = bean.countDownTime,
                    orderId = bean.id,
                    orderNo = bean.orderNo,
                    price = bean.payAmount?.toFloatOrNull() ?: 0F,
                    beginTime = bean.reservationTime ?: "",
                    roomInfo = bean.roomName ?: "",
                    id = bean.id
                )
                PayResultAty.launch(ctx, payParameters, payInfoBean)
            }
        }
    }
}
