/*
 * Shows two FansFocusFragment pages, typed "1" and "2", for the user id passed in the intent, in a
 * ViewPager2 linked to a TabLayout. One lazily built tab list feeds both the pager adapter and the
 * TabLayoutMediator. The mediator gives each tab a holder view and stores the tab data and the
 * holder as tags. The selection listener reads those tags back to forward select, unselect and
 * reselect events. The starting tab is picked last, from the intent's type extra.
 */
package com.zendenor.user.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.utils.BaseTabHolder
import com.zendenor.base.widget.TabView
import com.zendenor.base.widget.TabViewHolder
import com.zendenor.user.R
import com.zendenor.user.ui.fragment.FansFocusFragment
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/user/FansFocusAty")
class FansFocusAty : BaseActivity() {

    /**
     * A missing extra gives an empty type, which never equals TYPE_FANS, so the first tab opens.
     */
    private val fansType: String by lazy {
        intent?.getStringExtra("key_fans_type") ?: ""
    }

    private val isFans: Boolean by lazy {
        fansType == TYPE_FANS
    }

    /**
     * Is "我" only when the intent's id equals BaseConfig.userId as text, otherwise "TA"; it
     * prefixes both tab titles.
     */
    private val tabPrefix: String by lazy {
        if (mUserId == BaseConfig.userId.toString()) {
            "我"
        } else {
            "TA"
        }
    }


    /**
     * Position 0 builds a type "1" fragment and position 1 a type "2" fragment, so this order must
     * stay in step with TYPE_FANS selecting index 1.
     */
    private val tabData: List<BaseTabData> by lazy {
        listOf(
            BaseTabData("$tabPrefix\u7684\u5173\u6ce8", lazy { FansFocusFragment.newInstance(mUserId, "1") }),
            BaseTabData("$tabPrefix\u7684\u7c89\u4e1d", lazy { FansFocusFragment.newInstance(mUserId, "2") })
        )
    }

    /**
     * A getter rather than lazy, so each access reads the intent again; a missing extra yields an
     * empty string.
     */
    private val mUserId: String
        get() = intent?.getStringExtra("key_string_id") ?: ""

    override fun bindLayout(): Int = R.layout.user_activity_fans_focus

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) { setTitle("") }

        // An offscreen limit equal to the tab count, 2 here, keeps both pages alive while the
        // other one shows.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = tabData.size

        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val data = tabData
        viewPager.isUserInputEnabled = true
        viewPager.offscreenPageLimit = data.size
        viewPager.adapter = object : FragmentStateAdapter(this@FansFocusAty) {
            // FragmentStateAdapter needs containsItem to agree with an overridden getItemId, so
            // both read the same fragmentId from the tab list.
            override fun containsItem(itemId: Long): Boolean =
                data.map { it.fragment.fragmentId }.contains(itemId)

            override fun createFragment(position: Int): Fragment = data[position].fragment

            override fun getItemCount(): Int = data.size

            override fun getItemId(position: Int): Long = data[position].fragment.fragmentId
        }
        // Each tab gets its own holder view, kept as the custom view's tag for the selection callbacks
        TabLayoutMediator(tabLayout, viewPager, true, true) { tab, position ->
            val item = data[position]
            val holder: BaseTabHolder<BaseTabData, TabView> = TabViewHolder(this@FansFocusAty)
            tab.tag = item
            tab.customView = holder.itemView
            tab.customView?.tag = holder
            holder.bind(item)
            // Only position 0 starts marked selected, matching the pager's starting page.
            holder.select(position == 0, item)
        }.attach()

        tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Each callback drops the event when the tab is null or its tags are not the data and
            // holder that the mediator set.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabSelected(tab, data, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabUnselected(tab, data, tab.position)
            }


            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab ?: return
                val data = tab.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabReselected(tab, data, tab.position)
            }

        })
        // Runs after the listener is added, so the holder hears the change, and the mediator then
        // moves the pager to that tab; selecting the already selected tab 0 arrives as a reselect.
        if (isFans) {
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.select()
        } else {
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
        }
    }

    companion object {
        /**
         * Matches the type "2" given to the second tab's fragment.
         */
        private const val TYPE_FANS = "2"
    }
}
