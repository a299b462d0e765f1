/*
 * Renders the home list's banner rows and claims only items whose type is TYPE_BANNER. It creates
 * a full-width HomeBannerContentView whose height comes from scaffold_home_banner_height. On bind
 * it passes the lifecycle owner, the ad list and the keepBannerPos callback to that view.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeBannerBean
import com.zendenor.scaffold.widget.HomeBannerContentView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 首页中部的广告轮播
 */
class HomeBannerDelegate(
    private val owner: LifecycleOwner,
    private val homeBg: View?,
    private val keepBannerPos: () -> Boolean,
) : MultiAdapterDelegateAbs<HomeAdapterBean>() {

    override fun createItemView(): HomeBannerContentView = HomeBannerContentView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.scaffold_home_banner_height)
        )
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
    }

    /**
     * Reads the holder's bean rather than t; if that bean is not a HomeBannerBean, setData is
     * skipped and the view keeps its previous content.
     */
    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        (bean as? HomeBannerBean)?.let { (itemView as HomeBannerContentView).setData(owner, it.list, keepBannerPos) }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean =
        t.getType() == HomeAdapterBean.TYPE_BANNER
}
