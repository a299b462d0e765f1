/*
 * Shows approvals in two tabs under a titled bar, backed by list fragments built with arguments 1
 * and 2. setup sets the title, subscribes to the shared "need_refresh_list" event, then binds the
 * tabs to the pager. When that event fires, each tab whose canRefresh() is true has refresh()
 * called on its fragment.
 */
package com.zendenor.approval.aty

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.approval.R
import com.zendenor.approval.fragment.ApprovalListFragment
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.TabPagerBinder
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/approval/ApprovalTodoAty")
class ApprovalTodoAty : BaseActivity() {
    private val titleBar by findView<CustomTitleBar>(R.id.titleBar)
    private val tabLayout by findView<TabLayout>(R.id.tabLayout)
    private val viewPager by findView<ViewPager2>(R.id.viewPager)

    private val undoText: String by lazyNone { getResString(R.string.base_my_to_do) }
    private val doneText: String by lazyNone { getResString(R.string.base_my_manager) }

    private val refreshListEvent get() = LiveEventBus.get<Boolean>("need_refresh_list")
    /**
     * Each fragment sits behind lazyNone, so it is built on its first fragment() call, not along
     * with the activity.
     */
    private val tabData = listOf(BaseTabData(undoText, lazyNone {
        ApprovalListFragment.newInstance(1)
    }), BaseTabData(doneText, lazyNone {
        ApprovalListFragment.newInstance(2)
    }))

    override fun setup() {
        initTitleBar(titleBar) { title(R.string.approval_todo_approval) }

        refreshListEvent.observe(getLifecycleOwner()) {
            tabData.asSequence().filter { it.canRefresh() }.forEach { it.fragment().refresh() }
        }
        TabPagerBinder.bind(viewPager, this, tabLayout, tabData, true)
    }

    override fun bindLayout(): Int {
        return R.layout.approval_activity_approval_todo
    }
}
