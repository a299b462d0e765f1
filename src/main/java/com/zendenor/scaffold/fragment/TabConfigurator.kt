/*
 * Gives TabLayoutMediator a custom view for each tab, built by a TabHolder and tied by position to
 * the matching BaseTabData, and stores both on the tab for TabSelectionListener to read back.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.widget.TabHolder
import com.zendenor.base.widget.TabView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * TabLayout和ViewPager2联动时配置每个Tab
 */
class TabConfigurator(
    private val tabs: List<BaseTabData>,
    private val host: DiscoverNewFragment
) : TabLayoutMediator.TabConfigurationStrategy {

    // 实现自定义TabView
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The position comes from the mediator and ranges over the adapter's item count, which
        // equals tabs.size.
        val tabData = tabs[position]

        // 创建TabHolder来处理TabView和TabData之间的数据关联
        val tabView: BaseTabHolder<BaseTabData, TabView> =
            TabHolder(host.requireContext())

        // 给TabLayout.Tab 设置TabData关联的绑定
        tab.tag = tabData
        // The holder tag goes on the custom view, so it can only be assigned after that view is
        // set.
        tab.customView = tabView.getItemView()
        tab.customView?.tag = tabView

        // Position 0 starts selected, to match the pager's initial page.
        tabView.bind(tabData)

        // 根据当前位置 设置TabView的选择状态
        tabView.select(
            position == 0,
            tabData
        )
    }
}
