/*
 * Builds a three-tab discover screen in which a TabLayout is linked to a ViewPager2 holding one
 * child fragment per tabData entry. Each entry pairs a title string with a lazily obtained
 * fragment. PageStateAdapter builds pages from that list, and TabConfigurator gives each tab a
 * custom view holder. The tab keeps its data as its tag and the custom view keeps its holder as
 * its tag, which TabSelectionListener reads back to forward select, unselect and reselect events.
 * Loading does nothing here, and refresh is passed on to the visible page's fragment.
 */
package com.zendenor.scaffold.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.base.widget.TabView
import com.zendenor.base.widget.TabViewHolder
import com.zendenor.scaffold.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getAppString
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.StatusUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 发现Fragment
 *
 */
@Route(path = "/scaffold/DiscoveryFragment")
class DiscoverFragment : LateInitFragment() {

    private val tabLayout: TabLayout by lazyNone { rootView.findViewById(R.id.tabLayout) }
    private val viewPager: ViewPager2 by lazyNone { rootView.findViewById(R.id.viewPager) }

    /**
     * 活动
     */
    private val activityFragment = lazyNone { IBaseHelper.instance.getActivityFragment() }

    /**
     * 资讯
     */
    private val informationListFragment = lazyNone {
        // The route result is cast with as, so a route that yields anything other than a
        // BaseFragment throws ClassCastException when this lazy value is first read.
        val routePath = "/activity/InformationListFragment"
        ARouterUtil.navigation(routePath) as BaseFragment
    }

    /**
     * 话题
     */
    private val topicFragment = lazyNone {
        val routePath = "/topic/TopicFragment"
        ARouterUtil.navigation(routePath) as BaseFragment
    }

    /**
     * The list order sets the tab order and the ViewPager2 positions: index 0 is the activity tab,
     * which TabConfigurator shows as selected at first, and refresh looks up the current page by
     * the same index.
     */
    private val tabData = listOf(
        BaseTabData(getAppString(R.string.scaffold_activity), activityFragment),
        BaseTabData(getAppString(R.string.scaffold_information), informationListFragment),
        BaseTabData(getAppString(R.string.scaffold_topic), topicFragment)
    )

    override fun getLayoutId(): Int {
        return R.layout.scaffold_fragment_discover
    }

    override fun MultipleStatusLayout.initContentView() {
        StatusUtils.run { tabLayout.addStatusBarTopPadding() }
        // With three tabs, a limit of 3 keeps every page inside the offscreen window, so switching
        // tabs keeps the other pages alive.
        viewPager.offscreenPageLimit = tabData.size
        //创建TabLayout、ViewPager列表
        viewPager.isUserInputEnabled = true
        viewPager.offscreenPageLimit = tabData.size
        // The adapter must be set before the mediator is attached, because
        // TabLayoutMediator.attach() throws if ViewPager2 has no adapter; the two true flags
        // re-run tab configuration when adapter data changes and smooth-scroll on tab clicks.
        viewPager.adapter = PageStateAdapter(this@DiscoverFragment, tabData)
        //TabLayout与ViewPager2联动
        val tabLayoutViewPager2Mediator =
            //创建TabLayout与ViewPager2的适配器
            TabLayoutMediator(tabLayout, viewPager, true, true, TabConfigurator(tabData, this@DiscoverFragment))
        //最终同步
        tabLayoutViewPager2Mediator.attach()
        //我们需要为TabLayout添加一个选择事件监听回调
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    override suspend fun loadData() {

    }

    /**
     * All three parameters are ignored; reloading only switches the status layout to its content
     * view.
     */
    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {
        rootView.showContent()
    }

    override fun refresh() {
        if (rootView.isContentShown()) {
            // currentItem is used as an index into tabData; getOrNull yields null for an
            // out-of-range position, and then nothing is refreshed.
            tabData.getOrNull(viewPager.currentItem)?.getFragment()?.refresh()
        }
    }

    /** ViewPager状态适配器 */
    private class PageStateAdapter(fragment: Fragment, private val tabs: List<BaseTabData>) :
        FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return tabs[position].getFragment()
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Item ids come from each fragment's fragmentId rather than from the position, so
         * containsItem below must accept the same ids.
         */
        override fun getItemId(position: Int): Long {
            return tabs[position].getFragment().fragmentId
        }

        override fun containsItem(itemId: Long): Boolean {
            // For the three tabs this builds three ids; an id not among them is treated as stale.
            val tabFragmentIdList = tabs.map {
                it.getFragment().fragmentId
            }
            return itemId in tabFragmentIdList
        }
    }

    private class TabConfigurator(
        private val tabs: List<BaseTabData>,
        private val fragment: DiscoverFragment
    ) : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // The tab tag holds the data and the custom view tag holds the holder;
            // TabSelectionListener needs both and returns early when either cast fails.
            val tabData = tabs[position]
            //创建导航数据Holder
            val holder: BaseTabHolder<BaseTabData, TabView> =
                TabViewHolder(context = fragment.requireContext())
            //设置导航数据
            tab.setTag(tabData)
            //为导航添加自定义View
            tab.setCustomView(holder.getItemView())
            //使用Tag关联导航ItemView（在Tab选择、重选以及未选中的回调中，将会通过Tag重新获得导航数据载体）
            tab.customView?.tag = holder
            //绑定导航数据
            holder.bind(tabData)
            //第一个导航选中
            holder.select(position == 0, tabData)
        }
    }

    /**
     * Each callback ignores a null tab or missing tags and otherwise passes the tab, its data and
     * its position to that tab's holder.
     */
    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val tabData = tab.tag as? BaseTabData ?: return
            val holder =
                tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
            holder.onTabSelected(tab, tabData, tab.position)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val tabData = tab.tag as? BaseTabData ?: return
            val holder =
                tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
            holder.onTabUnselected(tab, tabData, tab.position)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            if (tab == null) return
            val tabData = tab.tag as? BaseTabData ?: return
            val holder =
                tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
            holder.onTabReselected(tab, tabData, tab.position)
        }
    }

}
