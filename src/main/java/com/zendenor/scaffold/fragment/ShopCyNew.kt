/*
 * Hosts a four-tab screen in which a TabLayout drives a ViewPager2 with swiping turned off, so
 * pages change only through tab taps. Each page's fragment is built lazily: the first is a web
 * fragment built through the router and loaded with a URL kept in MMKV, one comes from
 * IBaseHelper, and two come by route path. TabLayoutMediator gives each tab a custom view whose
 * holder is stored in that view's tag, and a selection listener forwards tab events to the holder.
 * A page-change callback switches the root background between page 0 and the other pages; it is
 * registered in initContentView and removed in onDestroyView. refresh reaches the current page's
 * fragment only once content is shown.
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
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.myLog
import com.zendenor.utils.data.MMKVHelper
import com.zendenor.utils.ui.StatusUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.scaffold_fragment_shop_new.clRoot

@Route(path = "/scaffold/ShopNewFragment")
class ShopCyNew : LateInitFragment() {

    override fun getLayoutId(): Int = R.layout.scaffold_fragment_shop_new

    /**
     * Resolved from rootView on first use and then cached, so this must not be read before the
     * layout is inflated.
     */
    private val tabLayout by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById<TabLayout>(R.id.tabLayout)
    }
    private val viewPager by lazy(LazyThreadSafetyMode.NONE) {
        rootView.findViewById<ViewPager2>(R.id.viewPager)
    }

    /**
     * Yields null when there is no context or no router; any other navigation result must be a
     * BaseFragment, or the cast at the end throws.
     */
    private val mallFragment: Lazy<BaseFragment?> = lazy(LazyThreadSafetyMode.NONE) {
        val context = getContext()
        val callback = ARouterUtil.navigationCallback
        var fragment: Any? = null
        if (context != null) {
            val router = ARouterUtil.router
            if (router != null) {
                val postcard = router.build("/web/JsBridgeWebFragment")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                // The URL is read only on first access, so later MMKV changes do not reach a page
                // that has already been created.
                val mallUrl = MMKVHelper.getString("mall_url_key", "") as String
                myLog("mall url=$mallUrl", TAG)
                postcard.withString("key_web_url", mallUrl)
                postcard.withBoolean("key_show_title_bar", false)
                fragment = postcard.navigation(context, callback)
            }
        }
        fragment as BaseFragment?
    }

    private val operationFragment: Lazy<BaseFragment?> = lazy(LazyThreadSafetyMode.NONE) {
        IBaseHelper.getInformationBxgtListV3Fragment()
    }

    private val policyNewsFragment: Lazy<BaseFragment> = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getFragment("/activity/InformationZczxListFragment") as BaseFragment
    }

    private val inspirationFragment: Lazy<BaseFragment> = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.getFragment("/activity/InformationLggyListFragment") as BaseFragment
    }

    /**
     * List order fixes page positions: index 0 is the mall page, and both the mediator's initial
     * selection and pageChangeCallback rely on that.
     */
    private val tabs = listOf(
        BaseTabData("商城", mallFragment),
        BaseTabData("运营活动", operationFragment),
        BaseTabData("灵感公园", inspirationFragment),
        BaseTabData("政策资讯", policyNewsFragment)
    )

    @Suppress("UNCHECKED_CAST")
    override fun MultipleStatusLayout.initContentView() {
        StatusUtils.run { tabLayout.addStatusBarTopPadding() }
        // 预创建所有BaseLazyInitFragment
        viewPager.offscreenPageLimit = tabs.size
        // With swiping off, the current page changes only when a tab is selected through the
        // mediator.
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = object : FragmentStateAdapter(this@ShopCyNew) {
            override fun containsItem(itemId: Long): Boolean {
                // This must agree with getItemId: an id counts as present only if one of the tabs
                // produces it, which lets FragmentStateAdapter match saved fragment state to those
                // ids.
                return tabs.map { it.fragment.fragmentId }.contains(itemId)
            }

            override fun createFragment(position: Int): Fragment = tabs[position].fragment

            override fun getItemCount(): Int = tabs.size

            override fun getItemId(position: Int): Long = tabs[position].fragment.fragmentId
        }
        // The two true flags make the mediator rebuild tabs when the adapter's data changes and
        // smooth-scroll the pager when a tab is clicked.
        TabLayoutMediator(tabLayout, viewPager, true, true) { tab, position ->
            val data = tabs[position]
            val holder: BaseTabHolder<BaseTabData, TabView> = TabViewHolder(requireContext())
            // Data and holder are kept in tags so the selection listener below can recover them;
            // if either is missing, the listener returns without acting.
            tab.tag = data
            tab.customView = holder.itemView
            tab.customView?.tag = holder
            holder.bind(data)
            // Only position 0 starts out selected, matching the pager's initial page.
            holder.select(position == 0, data)
        }.attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val data = tab?.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabSelected(tab, data, tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val data = tab?.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabUnselected(tab, data, tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val data = tab?.tag as? BaseTabData ?: return
                val holder = tab.customView?.tag as? BaseTabHolder<BaseTabData, TabView> ?: return
                holder.onTabReselected(tab, data, tab.position)
            }
        })
        // This registration is paired with the unregister call in onDestroyView.
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    // 没有要加载的数据，直接显示Tab
    override suspend fun loadData() = rootView.showContent()

    /**
     * All three parameters are ignored; reloading only delegates to the status layout.
     */
    override fun reLoadData(
        forceLoad: Boolean,
        forceShowLoading: Boolean,
        delayToLoadData: Long
    ) {
        rootView.reLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * 当前页改变
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // For example, selecting position 2 paints clRoot with color c9, and returning to position
        // 0 paints it white again.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                clRoot.setBackgroundColor(getColorRes(R.color.white))
            } else {
                clRoot.setBackgroundColor(getColorRes(R.color.c9))
            }
        }
    }


    /***********************界面操作******************************/

    override fun refresh() {
        // Nothing happens while the status layout shows anything other than content; getOrNull
        // yields null for an out-of-range current item, which skips the refresh.
        if (rootView.isContentShown) {
            tabs.getOrNull(viewPager.currentItem)?.fragment?.refresh()
        }
    }
}
