/*
 * Forwards each TabLayout selection event to the holder stored on the tab's custom view, passing
 * along the tab, its data and its position.
 */
package com.zendenor.scaffold.fragment

import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.widget.TabView
import com.google.android.material.tabs.TabLayout

/**
 * 切换TAB后的监听，这是代理到TabHolder，外界不用过度关注具体的实现
 */
class TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Reads back the tags set by TabConfigurator. A null tab, or one without both tags, is
        // ignored; the other two callbacks use the same guard.
        val tabData = tab?.tag as? BaseTabData ?: return
        val tabHolder =
            tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return

        tabHolder.onTabSelected(tab, tabData, tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabData = tab?.tag as? BaseTabData ?: return
        val tabHolder =
            tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return

        tabHolder.onTabUnselected(tab, tabData, tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        val tabData = tab?.tag as? BaseTabData ?: return
        val tabHolder =
            tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return

        tabHolder.onTabReselected(tab, tabData, tab.position)
    }
}
