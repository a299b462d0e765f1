/*
 * Shows a titled screen with two tabs, each backed by a fragment shown in a ViewPager2 and linked
 * to a TabLayout. The tab list fixes the titles and order, and setup wires up the title bar and
 * the pager.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bind
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.VisitorAppointmentRecordFragment
import com.zendenor.enterprise.ui.fragment.VisitorInviteRecordFragment
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import kotlin.LazyThreadSafetyMode

@Route(
    path = "/enterprise/visitorsRecordAty",
    extras = 1000,
)
class VisitorsRecordAty : BaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_visitors_record
    }

    /**
     * Each fragment is created only when its lazy value is first read. NONE skips locking, so
     * these values must only be read from a single thread.
     */
    private val tabData: List<BaseTabData> = listOf(
        BaseTabData("预约记录", lazy(LazyThreadSafetyMode.NONE) { VisitorAppointmentRecordFragment() }),
        BaseTabData("邀请记录", lazy(LazyThreadSafetyMode.NONE) { VisitorInviteRecordFragment() }),
    )

    override fun setup() {
        val titleBar: CustomTitleBar = findViewById(R.id.titleBar)
        initTitleBar(this, titleBar) {
            setTitle("访客记录")
        }
        // 绑定 Tab + ViewPager2
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        viewPager.bind(this, tabLayout, tabData, true)
    }

}
