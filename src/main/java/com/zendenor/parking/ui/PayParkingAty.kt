/*
 * Shows the payment record screen, which ARouter reaches at /payparking/ParkingAty and launch
 * opens. setup sets the title bar, then binds two lazily created tabs to the view pager and tab
 * layout: temporary parking payment and monthly card top-up.
 */
package com.zendenor.parking.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.parking.R
import com.zendenor.parking.ui.fragment.PayCarFragment
import com.zendenor.parking.ui.fragment.PayCardFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 描述：缴费记录首页
 */
@Route(path = "/payparking/ParkingAty", extras = 1000)
class PayParkingAty : BaseActivity() {

    companion object {

        private const val LOAD_DATA = "load_data"

        fun launch(): Any? {
            return ARouterUtil.navigate("/payparking/ParkingAty")
        }
    }

    /**
     * Fragments come from the newInstance factories and are created only when their tab's Lazy is
     * first read.
     */
    private val tabData = listOf(
        BaseTabData("临停缴费", lazy(LazyThreadSafetyMode.NONE) { PayCarFragment.newInstance() }),
        BaseTabData("月卡充值", lazy(LazyThreadSafetyMode.NONE) { PayCardFragment.newInstance() }),
    )

    override fun bindLayout(): Int {
        return R.layout.aty_pay_parking
    }

    override fun setup() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("缴费记录")
        }
        // Unlike the month card review screen, this passes true as the last argument.
        TabPagerBinder.bind(
            findViewById(R.id.viewPager),
            this,
            findViewById(R.id.tabLayout),
            tabData,
            true
        )
    }
}
