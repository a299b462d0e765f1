/*
 * Builds the main screen from the host's tab list. Each entry becomes a lazily created page and a
 * MainTabData with its icons, and the pages go into a ViewPager2 with swiping off and every page
 * kept alive. TabLayoutMediator ties that pager to the TabLayout with custom MainTabHolder views.
 * The three lazies share the order of tabEntities, so a position means the same tab everywhere,
 * and the pages map plus the page-change callback keep currentFragment pointing at the page on
 * screen. The lazies use no locking, so all of this has to run on the main thread.
 */
package com.zendenor.scaffold.fragment

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zendenor.base.entity.MainChildFragmentType
import com.zendenor.base.entity.MainTabEntity
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.base.ui.fragment.EmptyFragment
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.upgrade.self.utils.UpgradeUtils

/**
 * 首页：底部tab切换首页、发现、我的等页面。
 * tab由宿主的 [ScaffoldHelper.getMainTabs] 决定，每个tab的页面在第一次显示时才创建。
 */
class MainFragment : BaseMainFragment(R.layout.scaffold_fragment_main) {

    /**
     * Read on first use through requireContext, so the first access must come after the fragment
     * is attached.
     */
    private val tabEntities: List<MainTabEntity> by lazy(LazyThreadSafetyMode.NONE) {
        ScaffoldHelper.getMainTabs(requireContext())
    }

    /** 每个tab的页面，第一次读取时创建 */
    private val tabFragments: List<Lazy<BaseFragment?>> by lazy(LazyThreadSafetyMode.NONE) {
        // Only wraps each page in a Lazy and creates no page fragment, but the HOME_CQC choice in
        // childFragment is made now.
        tabEntities.map { childFragment(it.type) }
    }

    /**
     * Each MainTabData holds the same Lazy as tabFragments at that index, so the tab data and the
     * adapter share one fragment instance per position.
     */
    private val tabs: List<MainTabData> by lazy(LazyThreadSafetyMode.NONE) {
        tabEntities.mapIndexed { index, entity ->
            MainTabData(
                name = entity.title,
                fragment = tabFragments[index],
                iconNormal = ContextCompat.getDrawable(requireContext(), entity.unselectedIcon),
                iconSelect = ContextCompat.getDrawable(requireContext(), entity.selectedIcon),
                orientation = LinearLayout.VERTICAL,
                isShowText = true,
            )
        }
    }

    /**
     * Maps each position to the fragment actually given to ViewPager2; createFragment fills it and
     * onPageSelected reads it, and a position has no entry until its page exists.
     */
    private val pages = mutableMapOf<Int, Fragment>()

    /** 当前显示的页面 */
    var currentFragment: BaseFragment? = null
        private set

    private val viewPager: ViewPager2
        get() = requireView().findViewById(R.id.viewPager)

    private val tabLayout: TabLayout
        get() = requireView().findViewById(R.id.tabLayout)

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Gives null when the page at this position has not been created yet or is not a
            // BaseFragment; createFragment then fills in currentFragment for the current item.
            currentFragment = pages[position] as? BaseFragment
        }
    }

    /**
     * A tab whose page cannot be found (no route for it) shows the empty page instead.
     */
    private fun childFragment(type: MainChildFragmentType): Lazy<BaseFragment?> {
        // The when has no else, so a new MainChildFragmentType value will not compile until it
        // gets a branch here.
        val factory: () -> BaseFragment? = when (type) {
            MainChildFragmentType.HOME -> HomeFragmentFactory()
            MainChildFragmentType.HOME_CY -> HomeCyFragmentFactory()
            // Decided by appHomeUseNewUi when this method runs, which is when tabFragments is
            // first read, not each time the page is shown.
            MainChildFragmentType.HOME_CQC ->
                if (ScaffoldHelper.appHomeUseNewUi()) HomeCyNewFragmentFactory() else HomeCyFragmentFactory()
            MainChildFragmentType.SBP_HOME -> SbpHomeFragmentFactory()
            MainChildFragmentType.SBP_SERVICE_CENTER -> SbpServiceCenterFragmentFactory()
            MainChildFragmentType.DISCOVERY -> DiscoveryFragmentLookup()
            MainChildFragmentType.DISCOVERY_NEW -> DiscoveryNewFragmentLookup()
            MainChildFragmentType.SPACE_NEW -> SpaceNewFragmentLookup()
            MainChildFragmentType.SHOP_NEW -> ShopNewFragmentLookup()
            MainChildFragmentType.LOT -> LotFragmentLookup()
            MainChildFragmentType.MINE -> MineFragmentLookup()
            MainChildFragmentType.CY_MINE -> CyMineFragmentLookup()
            MainChildFragmentType.MINE_TRANSSION -> VariantMineFragmentLookup()
            MainChildFragmentType.MINE_TRANSSION_CY -> VariantMineFragmentCyLookup()
            MainChildFragmentType.TEST -> TestFragmentLookup()
        }
        // The factory runs only on the first read of value, and whatever fragment results, the
        // EmptyFragment fallback included, takes isHome and isMine from the tab type.
        return lazy(LazyThreadSafetyMode.NONE) {
            (factory() ?: EmptyFragment()).apply {
                isHome = type.isHome
                isMine = type.isMine
            }
        }
    }

    override fun initView() {
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment {
                // Reading value builds the page on the first request and returns the cached
                // instance afterwards; the page is then recorded in pages for the change callback.
                val fragment: Fragment = tabFragments[position].value ?: EmptyFragment()
                pages[position] = fragment
                // A page can be created after onPageSelected has already fired for its position,
                // while pages had no entry yet, so the current item's fragment is set here as
                // well.
                if (position == viewPager.currentItem) {
                    currentFragment = fragment as? BaseFragment
                }
                return fragment
            }
        }
        // With swiping off, the page changes only through the tabs or goHome.
        viewPager.isUserInputEnabled = false
        // coerceAtLeast(1) because ViewPager2 rejects any limit below 1 other than its default of
        // -1, so an empty tab list would otherwise throw.
        viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // With autoRefresh and smoothScroll both false, a tab tap jumps straight to its page. Each
        // tab keeps its MainTabData as the tab tag and its holder as the custom view's tag, and
        // only position 0 starts selected, matching the pager's first item.
        TabLayoutMediator(tabLayout, viewPager, false, false) { tab, position ->
            val data = tabs[position]
            val holder = MainTabHolder(requireContext())
            tab.tag = data
            tab.customView = holder.itemView
            tab.customView?.tag = holder
            holder.bind(data)
            holder.select(position == 0, data)
        }.attach()
        tabLayout.addOnTabSelectedListener(TabSelectionListener())
    }

    override fun initData() {
        UpgradeUtils.checkUpdate(requireActivity())
    }

    /** 切换到首页tab */
    override fun goHome() {
        // Asked right after the commit that adds this fragment: not attached yet, it opens on the
        // first tab anyway.
        if (view == null) return
        // indexOfFirst gives -1 when no tab type is home, and then the page does not change.
        val index = tabEntities.indexOfFirst { it.type.isHome }
        if (index >= 0) {
            viewPager.setCurrentItem(index, false)
        }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while requireView still resolves; the callback is a
        // fragment field, so leaving it registered would keep the old pager reporting into this
        // fragment.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }
}
