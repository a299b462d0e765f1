/*
 * Hosts a four-tab ViewPager2 of VisitAuditListFragment pages, one per audit status index from 0
 * to 3, linked to a TabLayout with custom tab views. setup builds the adapter from tabData,
 * attaches the mediator, and routes TabLayout events to a holder kept on each tab's custom view.
 * The starting tab comes from an intent extra, and the selected position is recorded in
 * mAuditStatus through AuditTabHolder.
 */
package com.zendenor.enterprise.ui

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.utils.DefaultTabHolder
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.VisitAuditListFragment
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/enterprise/VisitAuditAty", extras = 1000)
class VisitAuditListAty : BaseActivity() {

    /**
     * Holds the last selected tab position, written by AuditTabHolder.onTabSelected.
     */
    private var mAuditStatus = 0
    /**
     * Initial tab index from the launching intent; a missing extra gives 0, the first tab.
     */
    private val mIndex by lazy { intent.getIntExtra("audit_status_key", 0) }

    fun setCurrentItem(item: Int) {
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(item)
    }

    private val commonVm by viewModels<CommonViewModel>()
    /**
     * Maps a tab index to a new list fragment for that status; tabData uses it for indices 0 to 3.
     */
    private var fragment: (Int) -> VisitAuditListFragment = { VisitAuditListFragment.newInstance(it) }

    /**
     * Each fragment is created lazily on first access and then reused, so the adapter hands back
     * the same instance for a position. NONE is used because access happens on the main thread.
     */
    private val tabData = listOf(
        BaseTabData("待审核", lazy(LazyThreadSafetyMode.NONE) { fragment(0) }),
        BaseTabData("已通过", lazy(LazyThreadSafetyMode.NONE) { fragment(1) }),
        BaseTabData("已拒绝", lazy(LazyThreadSafetyMode.NONE) { fragment(2) }),
        BaseTabData("已过期", lazy(LazyThreadSafetyMode.NONE) { fragment(3) })
    )

    override fun bindLayout(): Int = R.layout.activity_visit_audit_aty


    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("预约审核")
        }

        // A limit equal to the tab count keeps all four pages created once the pager lays them
        // out.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = tabData.size

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        viewPager.isUserInputEnabled = true
        viewPager.offscreenPageLimit = tabData.size
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Stable ids from each tab's fragment let FragmentStateAdapter match restored
            // fragments to positions instead of relying on the default position-based ids.
            override fun containsItem(itemId: Long): Boolean =
                tabData.map { data -> data.fragment.fragmentId }.contains(itemId)

            override fun createFragment(position: Int): Fragment = tabData[position].fragment

            override fun getItemCount(): Int = tabData.size

            override fun getItemId(position: Int): Long = tabData[position].fragment.fragmentId
        }
        // The two true arguments make the mediator refresh tabs when the adapter changes and
        // smooth-scroll the pager on tab clicks.
        TabLayoutMediator(tabLayout, viewPager, true, true) { tab, position ->
            val data = tabData[position]
            val holder: DefaultTabHolder = AuditTabHolder(this, getActivity())
            // Tab and view tags carry the data and holder so the listener below can recover them.
            tab.tag = data
            tab.customView = holder.itemView
            tab.customView?.tag = holder
            holder.bind(data)
            // Only position 0 starts in the selected state, matching the pager's default first
            // page.
            holder.select(position == 0, data)
        }.attach()

        // Forward tab events to the holder stored on each tab's custom view
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                // Safe casts make the listener ignore tabs that lack the expected tag or holder.
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? DefaultTabHolder ?: return
                holder.onTabSelected(tab, data, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? DefaultTabHolder ?: return
                holder.onTabUnselected(tab, data, tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? DefaultTabHolder ?: return
                holder.onTabReselected(tab, data, tab.position)
            }
        })

        // Runs after the listener is registered, so moving to a later tab goes through
        // onTabSelected and updates mAuditStatus; index 0 needs no call.
        if (mIndex > 0)
            setCurrentItem(mIndex)


    }
    private val mCommonViewModel : CommonViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(CommonViewModel::class.java)
    }
    /**
     * Extends the default tab behaviour by writing the selected position back into the activity,
     * e.g. selecting the third tab sets mAuditStatus to 2.
     */
    private class AuditTabHolder(
        private val aty: VisitAuditListAty,
        activity: BaseActivity
    ) : DefaultTabHolder(activity) {

        override fun onTabSelected(tab: TabLayout.Tab, data: BaseTabData, position: Int) {
            super.onTabSelected(tab, data, position)
            aty.mAuditStatus = position
        }
    }
}
