/*
 * Shows a screen with two tabs of SuperviseFragment, one created with argument 1 and one with 2,
 * in a ViewPager2 linked to a TabLayout under a title bar. The views are found lazily, so each is
 * looked up only when setup() first uses it.
 */
package com.zendenor.base.work.order.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.ui.fragment.SuperviseFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

@Route(path = "/base_work_order/SuperviseListAty")
class SuperviseListAty : BaseActivity() {

    companion object {
        fun launch() {
            ARouterUtil.navigate("/base_work_order/SuperviseListAty")
        }
    }

    private val tabLayout by lazy(LazyThreadSafetyMode.NONE) { findViewById<TabLayout>(R.id.tabLayout) }
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val viewPager by lazy(LazyThreadSafetyMode.NONE) { findViewById<ViewPager2>(R.id.viewPager) }
    override fun bindLayout(): Int? = R.layout.base_work_order_activity_supervise_list

    private val undoText = resString(R.string.base_work_order_under_supervision)
    private val doneText = resString(R.string.base_work_order_supervision_has_been_dealt_with)

    /**
     * Each fragment is wrapped in lazy, so it is only created when its value is first read.
     * Argument 1 is paired with the under-supervision title, and argument 2 with the dealt-with
     * title.
     */
    private val tabData: List<BaseTabData> = listOf(
        BaseTabData(undoText, lazy(LazyThreadSafetyMode.NONE) { SuperviseFragment.newInstance(1) }),
        BaseTabData(doneText, lazy(LazyThreadSafetyMode.NONE) { SuperviseFragment.newInstance(2) })
    )

    override fun setup() {
        initTitleBar(titleBar) {
            title(R.string.oversee_the_repair_order)
        }
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
    }
}
