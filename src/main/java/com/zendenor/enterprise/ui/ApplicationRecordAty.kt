/*
 * Shows a titled screen where a ViewPager2 pages between three application record lists: check-in,
 * check-out and room change. Each page's fragment sits behind a lazy delegate, so it is not built
 * until its tab data is first read. setup sets the title bar, then binds the pager to the tab
 * layout.
 */
package com.zendenor.enterprise.ui

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.bindTabs
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.CheckInRecordFragment
import com.zendenor.enterprise.ui.fragment.CheckOutRecordFragment
import com.zendenor.enterprise.ui.fragment.RoomChangeRecordFragment
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_application_record_aty.*
import kotlin.LazyThreadSafetyMode

/**
 * 申请记录
 */
@Route(path = "/application/record_DORMITORY")
class ApplicationRecordAty : BaseActivity() {

    /**
     * The getter reads the synthetic view on each access instead of caching it.
     */
    val tab: ViewPager2 get() = viewPager

    /**
     * NONE skips locking, so these delegates should only be read from one thread, such as the main
     * thread.
     */
    private val tabs: List<BaseTabData> = listOf(
        BaseTabData("入住申请", lazy(mode = LazyThreadSafetyMode.NONE) {
            CheckInRecordFragment.newInstance()
        }),
        BaseTabData("退宿申请", lazy(mode = LazyThreadSafetyMode.NONE) {
            CheckOutRecordFragment.newInstance()
        }),
        BaseTabData("换宿申请", lazy(mode = LazyThreadSafetyMode.NONE) {
            RoomChangeRecordFragment.newInstance()
        })
    )

    override fun setup() {
        initTitleBar(titleBar) {
            title("申请记录")
        }
        // Tabs appear in the list's order.
        viewPager.bindTabs(this, tabLayout, tabs, true)
    }

    override fun bindLayout(): Int? = R.layout.activity_application_record_aty
}
