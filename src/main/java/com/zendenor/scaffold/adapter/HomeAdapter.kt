/*
 * Builds the home screen list from a set of section delegates that depends on the host
 * configuration. addDelegate checks the ScaffoldHelper and IBaseHelper flags and returns one of
 * four delegate lists, sharing the lifecycle, owner, background view and the two callbacks.
 * refreshData calls addDelegate again and drops every bean that no delegate in the current set
 * claims before handing the list to MyBaseAdapter. So switching configuration changes both which
 * sections render and which beans survive filtering.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.zendenor.base.config.IBaseHelper
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.viewholder.AnnounceDelegate
import com.zendenor.scaffold.viewholder.AnnounceDelegateCy
import com.zendenor.scaffold.viewholder.HomeMenuPagerDelegate
import com.zendenor.scaffold.viewholder.HomeTopDelegate
import com.zendenor.scaffold.viewholder.HomeTopDelegateCy
import com.zendenor.scaffold.viewholder.HomeTopDelegateCy2
import com.zendenor.utils.adapter.MyBaseAdapter

class HomeAdapter(
    context: Context,
    private val lifecycle: Lifecycle,
    private val owner: LifecycleOwner,
    private val homeBg: View?,
    private val scroll2Top:() -> Boolean,
    private val keepBannerPos: () -> Boolean
) : MyBaseAdapter<HomeAdapterBean>(context) {

    /**
     * The order of the branches matters: isMeetRoomHidden is checked first, so it wins over the Cy
     * flags, and isCy2Version is only consulted when both isCyVersion and isCyNewVersion hold.
     */
    override fun addDelegate() = when {
        ScaffoldHelper.isMeetRoomHidden() -> listOf(HomeTopDelegate(owner, homeBg, keepBannerPos, scroll2Top, lifecycle),
            HomeBannerDelegate(owner, homeBg, keepBannerPos),
            HomeMenuPagerDelegate(scroll2Top),
            AnnounceDelegate(lifecycle),
            ActivityDelegate(scroll2Top), ActivityDelegate2(scroll2Top), NewsDelegate(),
            EnterpriseServiceDelegate())

        ScaffoldHelper.isCyVersion() -> when {
            ScaffoldHelper.isCyNewVersion() -> when {
                IBaseHelper.isCy2Version() -> listOf(
                    HomeTopDelegateCy2(owner, homeBg, keepBannerPos, scroll2Top, lifecycle),
                    HomeBannerDelegate(owner, homeBg, keepBannerPos),
                    HomeMenuPagerDelegate(scroll2Top),
                    AnnounceDelegateCy(lifecycle),
                    ActivityDelegate3(scroll2Top), NewsDelegate2(), NewsDelegate3(), EnterpriseServiceDelegate())

                else -> listOf(
                    HomeTopDelegateCy(owner, homeBg, keepBannerPos, scroll2Top, lifecycle),
                    HomeBannerDelegate(owner, homeBg, keepBannerPos),
                    HomeMenuPagerDelegate(scroll2Top),
                    AnnounceDelegateCy(lifecycle),
                    MeetRoomDelegate2(scroll2Top),
                    ActivityDelegate(scroll2Top),
                    ActivityDelegate3(scroll2Top),
                    EnterpriseServiceDelegate())
            }

            else -> listOf(HomeTopDelegateCy(owner, homeBg, keepBannerPos, scroll2Top, lifecycle),
                HomeBannerDelegate(owner, homeBg, keepBannerPos),
                HomeMenuPagerDelegate(scroll2Top),
                AnnounceDelegateCy(lifecycle),
                MeetRoomDelegate(scroll2Top),
                ActivityDelegate(scroll2Top),
                ActivityDelegate2(scroll2Top),
                NewsDelegate(),
                EnterpriseServiceDelegate())
        }

        else -> listOf(HomeTopDelegate(owner, homeBg, keepBannerPos, scroll2Top, lifecycle),
            HomeBannerDelegate(owner, homeBg, keepBannerPos),
            HomeMenuPagerDelegate(scroll2Top),
            AnnounceDelegate(lifecycle),
            MeetRoomDelegate(scroll2Top),
            ActivityDelegate(scroll2Top),
            ActivityDelegate2(scroll2Top),
            NewsDelegate(),
            EnterpriseServiceDelegate())
    }

    /**
     * 只保留有对应 delegate 的区域：宿主配置中不显示的区域不进入列表
     */
    override fun refreshData(list: List<HomeAdapterBean>, scrollToTop: Boolean) {
        // A fresh set of delegates is created here only for matching, so each filter checks
        // against the configuration in effect at refresh time.
        val delegates = addDelegate()
        // isForViewType receives each bean's index in the unfiltered list; e.g. with five beans
        // and no delegate for the one at index 2, four beans reach super.refreshData.
        super.refreshData(
            list.filterIndexed { index, bean -> delegates.any { it.isForViewType(bean, index) } },
            scrollToTop
        )
    }
}
