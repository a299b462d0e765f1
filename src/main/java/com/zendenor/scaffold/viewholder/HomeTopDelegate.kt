/*
 * Adapter delegate that renders the home list's top-header row as an ad banner. createItemView
 * builds a full-width banner of fixed height, and initHolder attaches a pager listener to each
 * holder. bindHolder hands the bound HomeTopBean's ads to the banner together with keepBannerPos,
 * which the banner checks on every data update. bannerPosition is public so a page listener can
 * store the settled page in it.
 */
package com.zendenor.scaffold.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeTopBean
import com.zendenor.scaffold.widget.HomeNewBannerContentView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 首页顶部的广告轮播
 *
 * @param homeBg 首页顶部的背景，随列表滚动渐隐
 * @param keepBannerPos 刷新时是否保留轮播的位置
 */
class HomeTopDelegate(
    private val owner: LifecycleOwner,
    private val homeBg: View?,
    private val keepBannerPos: () -> Boolean,
    private val scroll2Top: () -> Boolean,
    private val lifecycle: Lifecycle,
) : MultiAdapterDelegateAbs<HomeAdapterBean>() {

    /** 轮播停下时的位置 */
    var bannerPosition: Int = 0

    override fun createItemView(): HomeNewBannerContentView = HomeNewBannerContentView(context).apply {
        // Full width; the height comes from the banner height dimension.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.scaffold_home_banner_height)
        )
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
        val bannerView = itemView as HomeNewBannerContentView
        // Attached during holder setup, not in bindHolder, so rebinding does not set the listener
        // again.
        bannerView.setPagerListener(PagerListenerBinder(this, this@HomeTopDelegate, bannerView, itemView))
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(t: HomeAdapterBean, pos: Int, payload: String?) {
        val bannerView = itemView as HomeNewBannerContentView
        (bean as? HomeTopBean)?.let { bannerView.setData(owner, it.list, keepBannerPos) }
    }

    /**
     * Matches only rows whose type is TYPE_TOP_HEADER.
     */
    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean =
        t.getType() == HomeAdapterBean.TYPE_TOP_HEADER
}
