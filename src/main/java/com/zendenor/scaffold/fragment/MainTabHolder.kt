/*
 * Builds one MainTabView per tab and passes tab data and selection state to it. A reselect only
 * reaches the base handler when it is tapped twice in quick succession.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import com.zendenor.base.utils.BaseTabHolder
import com.google.android.material.tabs.TabLayout

class MainTabHolder(context: Context) :
    BaseTabHolder<MainTabData, MainTabView>(context) {

    override fun createView(): MainTabView {
        return MainTabView(context)
    }

    override fun bind(data: MainTabData) {
        itemView.bind(data)
    }

    override fun select(selected: Boolean, data: MainTabData) {
        itemView.select(selected, data)
    }

    private var reselectLastTime = 0L
    override fun onTabReselected(tab: TabLayout.Tab, data: MainTabData, position: Int) {
        val now = System.currentTimeMillis()
        // A reselect reaches super only within 500 ms of the previous one. The timestamp is then
        // cleared, so a third quick tap starts a new pair. For example, taps at 0 ms and 300 ms
        // fire once.
        if (now - reselectLastTime < 500) {
            reselectLastTime = 0L
            super.onTabReselected(tab, data, position)
        } else {
            reselectLastTime = now
        }
    }
}
