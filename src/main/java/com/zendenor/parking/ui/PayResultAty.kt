/*
 * Shows the parking payment result through BasePayResultActivity and sends the user onward.
 * launch() passes this route, the amount, the success flag, the status and a default leave-soon
 * message to the base launcher. The back key and clickBlock both call navigateToParkingPage.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.pay.BasePayResultActivity
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.utils.app.ARouterUtil

@Route(path = "/parking/PayResultAty")
class PayResultAty: BasePayResultActivity() {


    companion object {

        fun launch(context: Context,
                   price: Float,
                   payResult: Boolean,
                   payStatus: String?,
                   paySuccessDesc: String = "请尽快离开停车场，超时离开将重新计费哦") =
            launch(context, "/parking/PayResultAty", price, payResult, payStatus, paySuccessDesc)

    }

    override fun currentTitle() = "停车缴费"

    override fun backPressed() {
        navigateToParkingPage()
    }

    override fun clickBlock() {
        navigateToParkingPage()
    }

    private fun navigateToParkingPage() {
        var url = "/parking/ParkingAty"
        val paid = payResult()
        // Example: a payResult of true with any status other than CLOSED opens the pay page, while
        // false, null or CLOSED keeps the parking page.
        if (paid == true && wxPayStatus() != WxPayStatus.CLOSED) {
            url = "/parking/ParkingPayAty"
        }
        val callback = ARouterUtil.navigationCallback()
        ARouterUtil.router()?.build(url)?.apply {
            this.withBoolean("is_login", false)
            this.withBoolean("login_back_to_current_page", false)
            // If the target is already in the task, CLEAR_TOP removes the screens above it,
            // including this one.
            this.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }?.navigation(this, callback)
    }
}
