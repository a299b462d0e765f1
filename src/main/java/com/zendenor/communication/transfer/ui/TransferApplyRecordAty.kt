/*
 * Shows a repair worker's transfer orders in three tabs. Each tab builds an ApplyRecordFragment
 * for status 1, 2 or 3, and TabPagerBinder joins the ViewPager2, the TabLayout and the tab list in
 * setup.
 */
package com.zendenor.communication.transfer.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.fragment.ApplyRecordFragment
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 转运记录：维修人员的转运单，按待接单、进行中、已完成分页
 */
@Route(path = "/communication_transfer/TransferApplyRecordAty")
class TransferApplyRecordAty : BaseActivity() {

    /**
     * Views are looked up on first use, which happens in setup.
     */
    private val titleBar by lazyNone { findViewById<CustomTitleBar>(R.id.titleBar) }
    private val tabLayout by lazyNone { findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazyNone { findViewById<ViewPager2>(R.id.viewPager) }

    /**
     * Tab order fixes the status sent to each fragment: waiting is 1, in progress is 2 and
     * completed is 3. Each fragment is built only when its lazy is first read.
     */
    private val tabData: List<BaseTabData> = listOf(
        BaseTabData("待接单", lazyNone { ApplyRecordFragment.newInstance(1) }),
        BaseTabData("进行中", lazyNone { ApplyRecordFragment.newInstance(2) }),
        BaseTabData("已完成", lazyNone { ApplyRecordFragment.newInstance(3) })
    )

    override fun bindLayout(): Int = R.layout.communication_transfer_activity_apply_record

    override fun setup() {
        initTitleBar(titleBar) { setTitle(R.string.communication_transfer_apply_record) }
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
    }
}
