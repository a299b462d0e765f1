/*
 * Shows a RecommendBannerBean as a HomeBannerContentView that is built in code rather than
 * inflated from a layout. initHolder attaches a page-scroll listener once per holder, and that
 * listener records the scroll direction in tags on the view. bindHolder sets the item's height and
 * passes the banner list, the lifecycle owner and the keepBannerPos callback to setData. Because
 * the direction state is stored on the banner view itself, it stays with the view when the holder
 * is recycled.
 */
package com.zendenor.topic.adapter

import android.animation.ArgbEvaluator
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.bean.RecommendAdapterInf
import com.zendenor.base.bean.RecommendBannerBean
import com.zendenor.base.utils.bannerHeight
import com.zendenor.scaffold.R
import com.zendenor.scaffold.widget.HomeBannerContentView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px

@Deprecated("这是一开始作为多布局显示的逻辑 现在已废弃")
class TopicBannerDelegate(
    private val owner: LifecycleOwner,
    private val keepBannerPos: (() -> Boolean)
) : MultiAdapterDelegateAbs<RecommendAdapterInf>() {

    override fun MyBaseViewHolder<RecommendAdapterInf>.initHolder() {
        val banner = itemView as HomeBannerContentView
        banner.setPagerListener {
            // Direction is sampled only on the first callback after the pager was at rest, with
            // lastOffsetPixels at 0: an offset of 0.7 there sets fingerRight to true, and 0.3 sets
            // it to false. Later callbacks in the same drag only update lastOffsetPixels.
            setOnPageScrolled { position, positionOffset, positionOffsetPixels ->
                val bannerBean = itemBean() as? RecommendBannerBean
                if (bannerBean != null && banner.lastOffsetPixels == 0) {
                    banner.fingerRight = positionOffset > 0.5f
                }
                banner.lastOffsetPixels = positionOffsetPixels
            }
        }
    }

    /**
     * The value is stored in a view tag, so each banner view keeps its own copy, and a missing or
     * non-Int tag reads as 0.
     */
    private var HomeBannerContentView.lastOffsetPixels: Int
        get() = getTag(R.id.scaffold_id_last_Offset_pixels) as? Int ?: 0
        set(value) {
            setTag(R.id.scaffold_id_last_Offset_pixels, value)
        }

    /**
     * This uses the same tag approach, and a missing or non-Boolean tag reads as false.
     */
    private var HomeBannerContentView.fingerRight: Boolean
        get() = getTag(R.id.scaffold_id_finger_right) as? Boolean ?: false
        set(value) {
            setTag(R.id.scaffold_id_finger_right, value)
        }


    private val argbEvaluator = ArgbEvaluator()

    override fun MyBaseViewHolder<RecommendAdapterInf>.bindHolder(t: RecommendAdapterInf, pos: Int, payload: String?) {
        val banner = itemView as HomeBannerContentView
        // Each bind resets the height to 163dp, replacing the bannerHeight()
        // set in createItemView.
        banner.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(163))
        val bannerBean = itemBean() as? RecommendBannerBean
        // Items that are not banners still get the height reset but keep whatever data the view
        // last received.
        if (bannerBean != null) {
            banner.setData(owner, bannerBean.list, keepBannerPos)
        }
    }

    override fun createItemView(): HomeBannerContentView {
        return HomeBannerContentView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight())
        }
    }

    /**
     * Matching is done purely by type, so the item's position plays no part.
     */
    override fun isForViewType(t: RecommendAdapterInf, position: Int): Boolean {
        return t is RecommendBannerBean
    }
}
