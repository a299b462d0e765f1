/*
 * Shows a screen, under the route /Cypayparking/ParkingAty and built from the aty_cy_park_new
 * layout, whose title bar shows the payment-records text and has a back action. launch() opens it
 * by route path.
 */
package com.zendenor.parking.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.parking.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/Cypayparking/ParkingAty", extras = 1000)
class PayParkingCyNewAty : BaseActivity() {

    companion object {
        private const val LOAD_DATA = "load_data"

        fun launch() = ARouterUtil.navigation("/Cypayparking/ParkingAty")
    }

    /**
     * Found in the view tree on first use and then cached; NONE mode skips locking, so it must
     * only be read from one thread.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.payment_records)
            leftAction(backAction())
        }
    }

    override fun bindLayout() = R.layout.aty_cy_park_new

}
