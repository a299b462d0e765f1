/*
 * Links a TabLayout to a ViewPager2 so that each entry of tabs becomes one fragment page and one
 * tab. bind installs a FragmentStateAdapter that asks each BaseTabData for its fragment. A
 * TabLayoutMediator then gives every tab a new DefaultTabHolder, with the tab's tag holding the
 * data and its custom view's tag holding the holder. The selection listener reads both tags back
 * through holderOf and passes selected, unselected and reselected events to the holder. The
 * top-level functions and ViewPager2 extensions pass their arguments unchanged to
 * TabPagerBinder.bind.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zendenor.base.widget.TabView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 文字 tab，选中时由 [TabView] 切换样式
 */
open class DefaultTabHolder(context: Context) : BaseTabHolder<BaseTabData, TabView>(context) {

    override fun createView(): TabView = TabView(context)

    /**
     * Only data.name reaches the TabView; no other field of the data is read here.
     */
    override fun bind(data: BaseTabData) {
        itemView.bind(data.name)
    }
}

/**
 * TabLayout 与 ViewPager2 联动：每个 tab 一个页面，tab 的 tag 保存数据，customView 的 tag 保存 holder
 */
object TabPagerBinder {

    /**
     * @param userInputEnabled 是否可以左右滑动切换页面
     */
    fun bind(
        viewPager: ViewPager2?,
        activity: FragmentActivity,
        tabLayout: TabLayout?,
        tabs: List<BaseTabData>,
        userInputEnabled: Boolean
    ) {
        // If either view is missing, the call returns before anything is set, so no adapter or
        // listener is installed.
        if (viewPager == null || tabLayout == null) return
        viewPager.isUserInputEnabled = userInputEnabled
        // Keeps every page alive off screen. ViewPager2 rejects 0, so an empty list still sets 1,
        // while three tabs set 3.
        viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        viewPager.adapter = object : FragmentStateAdapter(activity) {
            override fun createFragment(position: Int): Fragment = tabs[position].getFragment()

            override fun getItemCount(): Int = tabs.size
        }
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val data = tabs[position]
            // A new holder is made for each tab, so no two tabs share a holder.
            val holder = DefaultTabHolder(activity)
            tab.tag = data
            tab.customView = holder.itemView
            // Needs customView assigned first. holderOf finds the holder through this tag.
            tab.customView?.tag = holder
            holder.bind(data)
            // Only position 0 starts selected. Later changes arrive through the listener below.
            holder.select(position == 0, data)
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs whose tag is not a BaseTabData, such as tabs not set up by the mediator
                // above, are ignored.
                val data = tab?.tag as? BaseTabData ?: return
                holderOf(tab)?.onTabSelected(tab, data, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val data = tab?.tag as? BaseTabData ?: return
                holderOf(tab)?.onTabUnselected(tab, data, tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val data = tab?.tag as? BaseTabData ?: return
                holderOf(tab)?.onTabReselected(tab, data, tab.position)
            }
        })
    }

    /**
     * The cast is unchecked because generic types are erased, so a holder of another data type
     * would also pass it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun holderOf(tab: TabLayout.Tab): BaseTabHolder<BaseTabData, *>? =
        tab.customView?.tag as? BaseTabHolder<BaseTabData, *>
}

fun bindTabPager(
    viewPager: ViewPager2?,
    activity: FragmentActivity,
    tabLayout: TabLayout?,
    tabs: List<BaseTabData>,
    userInputEnabled: Boolean
) = TabPagerBinder.bind(viewPager, activity, tabLayout, tabs, userInputEnabled)

fun ViewPager2?.bind(activity: FragmentActivity, tabLayout: TabLayout?, tabs: List<BaseTabData>, userInputEnabled: Boolean) =
    TabPagerBinder.bind(this, activity, tabLayout, tabs, userInputEnabled)

fun ViewPager2?.bindTabs(activity: FragmentActivity, tabLayout: TabLayout?, tabs: List<BaseTabData>, userInputEnabled: Boolean) =
    TabPagerBinder.bind(this, activity, tabLayout, tabs, userInputEnabled)

fun ViewPager2?.bindTabLayout(activity: FragmentActivity, tabLayout: TabLayout?, tabs: List<BaseTabData>, userInputEnabled: Boolean) =
    TabPagerBinder.bind(this, activity, tabLayout, tabs, userInputEnabled)

fun ViewPager2?.setupWithTabs(activity: FragmentActivity, tabLayout: TabLayout?, tabs: List<BaseTabData>, userInputEnabled: Boolean) =
    TabPagerBinder.bind(this, activity, tabLayout, tabs, userInputEnabled)
