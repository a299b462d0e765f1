/*
 * Shows RecommendBannerBean items as a HomeBannerContentView pager inside a multi-type list.
 * createItemView builds the view at screen height, and bindHolder then resizes it to 163dp and
 * hands the bean's list, the lifecycle owner and the keepBannerPos callback to bindBanners.
 * initHolder attaches a page-scroll listener once per holder. That listener keeps its state (last
 * pixel offset and a direction flag) in view tags, so the state stays with the view across
 * rebinds.
 */
package com.zendenor.topic.adapter

import android.animation.ArgbEvaluator
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.bean.RecommendAdapterInf
import com.zendenor.base.bean.RecommendBannerBean
import com.zendenor.base.utils.screenHeight
import com.zendenor.scaffold.R
import com.zendenor.scaffold.widget.HomeBannerContentView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

@Deprecated("这是一开始作为多布局显示的逻辑 现在已废弃")
class TopicBannerDelegate2(
    private val owner: LifecycleOwner,
    private val keepBannerPos: () -> Boolean
) : MultiAdapterDelegateAbs<RecommendAdapterInf>() {

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Reads the last pixel offset from a view tag and gives 0 when the tag is unset, so the first
     * scroll event counts as a start from rest.
     */
    private var HomeBannerContentView.lastOffsetPixels: Int
        get() {
            return getTag(R.id.scaffold_id_last_Offset_pixels) as? Int ?: 0
        }
        set(value) {
            setTag(R.id.scaffold_id_last_Offset_pixels, value)
        }

    /**
     * Kept in a view tag like lastOffsetPixels, and reads as false until it is first written.
     */
    private var HomeBannerContentView.fingerRight: Boolean
        set(value) {
            setTag(R.id.scaffold_id_finger_right, value)
        }
        get() {
            return getTag(R.id.scaffold_id_finger_right) as? Boolean ?: false
        }

    /**
     * Chooses this delegate only for RecommendBannerBean items, whatever the position.
     */
    override fun isForViewType(t: RecommendAdapterInf, position: Int): Boolean {
        return t is RecommendBannerBean
    }

    override fun MyBaseViewHolder<RecommendAdapterInf>.initHolder() {
        val holder = this
        val bannerView = holder.itemView as HomeBannerContentView

        bannerView.setPagerListener {
            setOnPageScrolled(onPageScrolled = { position, positionOffset, positionOffsetPixels ->
                val isBanner = holder.bean is RecommendBannerBean
                if (isBanner && bannerView.lastOffsetPixels == 0) {
                    // This is set only when the previous offset was 0, at the start of a scroll.
                    // For example, 0.7 gives true and 0.3 gives false, and later frames leave it
                    // unchanged until the offset returns to 0.
                    bannerView.fingerRight = positionOffset > 0.5f
                }
                bannerView.lastOffsetPixels = positionOffsetPixels
            })
        }
    }

    override fun MyBaseViewHolder<RecommendAdapterInf>.bindHolder(t: RecommendAdapterInf,
        position: Int, payload: String?
    ) {
        val holder = this
        val bannerView = holder.itemView as HomeBannerContentView

        // Replaces the screen-height params from createItemView with a fixed 163dp height on every
        // bind.
        bannerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(163))
        (holder.bean as? RecommendBannerBean)?.let { bannerBean ->

            bannerView.bindBanners(owner, bannerBean.list, keepBannerPos);
        }

    }


    override fun createItemView(): HomeBannerContentView {
        val bannerView = HomeBannerContentView(context)
        bannerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight())
        return bannerView
    }
}
