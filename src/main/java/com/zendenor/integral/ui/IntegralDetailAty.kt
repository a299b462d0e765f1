/*
 * Points-detail screen with two tabs, the income and expenditure record and the order record,
 * bound to a ViewPager2 and TabLayout through TabPagerBinder. Each tab's fragment is built lazily.
 * launch opens the screen on the first tab. launchOrderRecord sets a boolean extra that setup
 * reads to jump to the second tab.
 */
package com.zendenor.integral.ui

import android.content.Context

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.integral.R
import com.zendenor.integral.ui.fragment.IntegralOrderRecordFragment
import com.zendenor.integral.ui.fragment.IntegralRecordFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout

import kotlin.LazyThreadSafetyMode

@Route(path = "/integral/IntegralDetailAty")
class IntegralDetailAty : BaseActivity() {
    /**
     * Resolved on first use in setup, so findViewById runs after the layout from bindLayout is in
     * place.
     */
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }

    private val viewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager2>(R.id.viewPager) }

    private val tabLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<TabLayout>(R.id.tabLayout) }

    /**
     * False when the extra is absent, as with launch, which leaves the first tab selected.
     */
    private val curOrderRecord by lazy(LazyThreadSafetyMode.NONE) { intent.getBooleanExtra(KEY_OPEN_CUR_ORDER_RECORD, false) }

    /**
     * The list order fixes the tab indices: 0 is the record tab and 1 the order-record tab, which
     * setup selects by number.
     */
    private val tabData: List<BaseTabData> = listOf(
        BaseTabData(resString(R.string.integral_income_and_expenditure_details), lazy(LazyThreadSafetyMode.NONE) { IntegralRecordFragment() }),
        BaseTabData(resString(R.string.integral_order_record), lazy(LazyThreadSafetyMode.NONE) { IntegralOrderRecordFragment() })
    )

    override fun setup() {
        initTitleBar(this, titleBar) {
            title(R.string.integral_points_details)
        }
        // Binding comes before setting currentItem, so the pager already has its pages when index
        // 1 is chosen.
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
        if (curOrderRecord) {
            viewPager.currentItem = 1
        }
    }

    override fun bindLayout(): Int = R.layout.integral_activity_integral_detail

    companion object {
        private const val KEY_OPEN_CUR_ORDER_RECORD = "cur_order_record"
        fun launch() = ARouterUtil.navigate("/integral/IntegralDetailAty")

        /**
         * Returns null if no router is available; otherwise it returns whatever the navigation
         * call yields.
         */
        fun launchOrderRecord(context: Context): Any? {
            val callback = ARouterUtil.navigationCallback()
            val router: ARouter = ARouterUtil.router() ?: return null
            // Must match the @Route path above for the extras to reach this activity.
            val postcard: Postcard = router.build("/integral/IntegralDetailAty")
            postcard.withBoolean("is_login", true)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withBoolean(KEY_OPEN_CUR_ORDER_RECORD, true)
            return postcard.navigation(context, callback)
        }
    }
}
