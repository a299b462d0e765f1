/*
 * Hosts the monthly-card application review screen. setup first configures the title bar, then
 * binds the view pager and tab layout to tabData. tabData holds three tabs, and each one lazily
 * builds a MonthCardAuthFragment that is given a review state code.
 */
package com.zendenor.parking.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.parking.R
import com.zendenor.parking.ui.fragment.MonthCardAuthFragment
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 描述：月卡申请
 */
@Route(path = "/parking/MonthCardAuthAty", extras = 1000)
class MonthCardAuthAty : BaseActivity() {

    companion object {

        private const val STATE_WAIT = 0//待审核

        private const val STATE_REFUSE = 1//审核拒绝

        /**
         * Passed review. Its code is 2, yet the tabs list it second, so a tab's position does not
         * match its state code.
         */
        private const val STATE_PASS = 2
    }

    /**
     * Each fragment is built only when its Lazy is first read. NONE skips locking, so these values
     * must be read from a single thread.
     */
    private val tabData = listOf(
        BaseTabData("待审核", lazy(LazyThreadSafetyMode.NONE) { MonthCardAuthFragment(STATE_WAIT) }),
        BaseTabData("已通过", lazy(LazyThreadSafetyMode.NONE) { MonthCardAuthFragment(STATE_PASS) }),
        BaseTabData("已拒绝", lazy(LazyThreadSafetyMode.NONE) { MonthCardAuthFragment(STATE_REFUSE) }),
    )

    override fun bindLayout(): Int {
        return R.layout.activity_month_card_auth
    }

    override fun setup() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("月卡申请审核")
        }
        // Tab titles and pages follow tabData's list order. The trailing argument is false here,
        // while PayParkingAty passes true.
        TabPagerBinder.bind(
            findViewById(R.id.viewPager),
            this,
            findViewById(R.id.tabLayout),
            tabData,
            false
        )
    }
}
