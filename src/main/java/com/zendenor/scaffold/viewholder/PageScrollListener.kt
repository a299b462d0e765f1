/*
 * Writes the page index into the given HomeTopDelegateCy's bannerPosition each time the pager
 * reports a zero pixel offset, which leaves the last settled page there; it can be passed as an
 * (Int, Float, Int) callback.
 */
package com.zendenor.scaffold.viewholder

import android.view.View
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.widget.HomeNewBannerContentView
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 首页顶部轮播（唱阅）滚动时记录停下的位置
 */
internal class PageScrollListener(
    private val holder: MyBaseViewHolder<HomeAdapterBean>,
    private val delegate: HomeTopDelegateCy,
    private val bannerView: HomeNewBannerContentView,
    private val rootView: View,
) : (Int, Float, Int) -> Unit {
    override fun invoke(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positionOffsetPixels == 0) {
            delegate.bannerPosition = position
        }
    }
}
