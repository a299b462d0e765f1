/*
 * Builds a discovery screen with a TabLayout over a ViewPager2, whose set of tabs is chosen once
 * per instance from the ScaffoldHelper style checks. initContentView attaches TabPagerAdapter,
 * links the tabs through a TabLayoutMediator using TabConfigurator, and adds TabSelectionListener.
 * All three share the same tabData list, so tab positions and page positions line up. A
 * page-change callback recolours the root layout and is removed again in onDestroyView. There is
 * nothing to fetch, so loading just shows the content, and refresh goes to the fragment on the
 * current page.
 */
package com.zendenor.scaffold.fragment

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.BaseTabData
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorRes
import com.zendenor.utils.app.stringRes
import com.zendenor.utils.ui.StatusUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.scaffold_fragment_discover_new.clRoot

/**
 * 发现页（新样式），根据配置展示不同的 Tab 组合
 */
@Route(path = "/scaffold/DiscoveryNewFragment")
class DiscoverNewFragment : LateInitFragment() {

    private val tabLayout by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<TabLayout>(R.id.tabLayout) }

    private val viewPager by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<ViewPager2>(R.id.viewPager) }

    // 推荐
    private val mRecommendFragment = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.fragment("/topic/RecommendListFragment") as BaseFragment
    }

    // 小组
    private val mGroupFragment = lazy(LazyThreadSafetyMode.NONE) {
        // Navigation runs only when both a context and a router are present. The two login extras
        // go on the postcard before navigation, and navigation returns the target fragment
        // instance.
        val ctx = context
        val callback = ARouterUtil.navigationCallback
        var fragment: Any? = null
        if (ctx != null) {
            val router = ARouterUtil.router
            if (router != null) {
                val postcard = router.build("/topic/GroupListFragment")
                postcard.withBoolean("is_login", true)
                postcard.withBoolean("login_back_to_current_page", false)
                fragment = postcard.navigation(ctx, callback)
            }
        }
        fragment as BaseFragment
    }

    // 关注
    private val mFollowFragment = lazy(LazyThreadSafetyMode.NONE) {
        // Same route flow as the group tab; only the path differs.
        val ctx = context
        val callback = ARouterUtil.navigationCallback
        var fragment: Any? = null
        if (ctx != null) {
            val router = ARouterUtil.router
            if (router != null) {
                val postcard = router.build("/topic/FollowListFragment")
                postcard.withBoolean("is_login", true)
                postcard.withBoolean("login_back_to_current_page", false)
                fragment = postcard.navigation(ctx, callback)
            }
        }
        fragment as BaseFragment
    }

    // 活动
    private val mActivityFragment = lazy(LazyThreadSafetyMode.NONE) { IBaseHelper.activityFragment() }

    // 资讯
    private val mInformationListFragment = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.fragment("/activity/InformationListFragment") as BaseFragment
    }

    // 关注样式下的资讯
    private val mInformationListbyCqcyFragment = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.fragment("/activity/CqcyInformationListFragment") as BaseFragment
    }

    // 话题
    private val mTopicFragment = lazy(LazyThreadSafetyMode.NONE) {
        ARouterUtil.fragment("/topic/TopicFragment") as BaseFragment
    }

    /**
     * This list is evaluated during construction, so it must stay below the lazy holders it refers
     * to. It stores the Lazy holders themselves, not their values. The new style gives 3 tabs, the
     * follow style 5, and any other style 4.
     */
    private val tabData =
        if (ScaffoldHelper.isNewStyle())
            listOf(
                // 活动
                BaseTabData(stringRes(R.string.scaffold_activity), mActivityFragment),
                // 资讯
                BaseTabData(stringRes(R.string.scaffold_information), mInformationListFragment),
                // 话题
                BaseTabData(stringRes(R.string.scaffold_topic), mTopicFragment),
            )
        else if (ScaffoldHelper.isFollowStyle())
            listOf(
                // 关注
                BaseTabData("关注", mFollowFragment),
                // 小组
                BaseTabData("小组", mGroupFragment),
                // 活动
                BaseTabData(stringRes(R.string.scaffold_activity), mActivityFragment),
                // 资讯
                BaseTabData(stringRes(R.string.scaffold_information), mInformationListbyCqcyFragment),
                // 话题
                BaseTabData(stringRes(R.string.scaffold_topic), mTopicFragment),
            )
        else
            listOf(
                // 推荐
                BaseTabData(stringRes(R.string.scaffold_recommend), mRecommendFragment),
                // 活动
                BaseTabData(stringRes(R.string.scaffold_activity), mActivityFragment),
                // 资讯
                BaseTabData(stringRes(R.string.scaffold_information), mInformationListFragment),
                // 话题
                BaseTabData(stringRes(R.string.scaffold_topic), mTopicFragment),
            )

    override fun getLayoutId(): Int {
        return R.layout.scaffold_fragment_discover_new
    }

    override fun MultipleStatusLayout.initContentView() {
        StatusUtils.run { tabLayout.addStatusBarTopPadding() }

        // 根据不同样式展示的数据设置ViewPager的预加载数量
        viewPager.offscreenPageLimit = tabData.size

        onContentViewCreated()
    }

    private fun onContentViewCreated() {
        // 设置 ViewPager2的适配器
        viewPager.apply {
            // Swiping is turned off, so pages change through the tabs.
            isUserInputEnabled = false
            offscreenPageLimit = tabData.size
            // The adapter must be set before the mediator attaches, because attach requires the
            // pager to have an adapter.
            adapter = TabPagerAdapter(this@DiscoverNewFragment, tabData)
        }

        // 设置 TabLayout和ViewPager的联动
        TabLayoutMediator(
            tabLayout,
            viewPager,
            true,
            true,
            TabConfigurator(tabData, this@DiscoverNewFragment),
        ).attach()

        // This listener is added after attach, when the tabs already carry the tags it reads back.
        tabLayout.addOnTabSelectedListener(TabSelectionListener())

        // 监听页面切换以更新背景色
        viewPager.registerOnPageChangeCallback(changeBgListener)
    }

    override suspend fun loadData() {
        // 没有要加载的数据，直接显示Tab
        rootView.showContent()
    }

    /**
     * All parameters are ignored; the status layout's retry is used instead.
     */
    override fun reLoadData(forceLoad: Boolean, forceShowLoading: Boolean, delayToLoadData: Long) {
        rootView.retry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onContentViewCreated.
        viewPager?.unregisterOnPageChangeCallback(changeBgListener)
    }


    override fun refresh() {
        // It acts only while the content state is shown. getOrNull skips an index outside tabData,
        // and only the current page's fragment is refreshed.
        if (rootView.isContentShown()) {
            tabData.getOrNull(viewPager.currentItem)?.let {
                it.fragment?.refresh()
            }
        }
    }

    // 界面切换
    private val changeBgListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Position 0 is the first tab of whichever style is active (activity, follow or
            // recommend) and gets white; every other page gets c9.
            if (position == 0) {
                clRoot.setBackgroundColor(colorRes(R.color.white))
            } else {
                clRoot.setBackgroundColor(colorRes(R.color.c9))
            }
        }
    }
}
