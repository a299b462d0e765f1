/*
 * Builds the after-sales and refund screen, reached by route, with a title bar and a pager of two
 * tabs whose fragments come from FragmentProvider given "0" or "1".
 */
package com.zendenor.order.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.order.R
import com.zendenor.order.ui.fragment.FragmentProvider
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_after_sales.*

@Route(path = "/order/afterSales", extras = 1000)
class AfterSalesActivity : BaseActivity() {

    val tab get() = viewPager
    // Tab order here is the page order; each fragment is wrapped in lazyNone rather than built
    // with the list.
    private val tabData = listOf(
        BaseTabData("全部", lazyNone { FragmentProvider.newInstance("0") }),
        BaseTabData("处理中", lazyNone { FragmentProvider.newInstance("1") })
    )

    override fun bindLayout(): Int? {
        return R.layout.activity_after_sales
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title("售后/退款")
        }
        // Runs after the title bar is set up; links viewPager, tabLayout and tabData through
        // TabPagerBinder.
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
    }

}
