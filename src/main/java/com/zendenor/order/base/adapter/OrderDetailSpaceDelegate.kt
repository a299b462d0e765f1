/*
 * An adapter delegate renders MealOrderDetailSpaceEntity items as blank, full-width gap views
 * between the sections of an order detail. isForViewType picks those items, createItemView builds
 * a bare 12 dp view, and bindHolder colours it. The colour is the entity's own colour if set,
 * otherwise a default resolved once from the colour resource.
 */
package com.zendenor.order.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.entity.MealOrderDetailSpaceEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.toColor
import kotlin.LazyThreadSafetyMode

/**
 * 订单详情各模块间的间隔
 */
class OrderDetailSpaceDelegate(
    @ColorRes spaceColor: Int
) : MultiAdapterDelegateAbs<AdapterInf>() {

    override fun createItemView(): View {
        return View(context).apply {
            // The gap spans the full width and is 12 dp tall.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(12))
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is MealOrderDetailSpaceEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {}

    /**
     * NONE skips synchronisation, so this should only be read from the thread that binds views.
     */
    private val defaultColor: Int by lazy(LazyThreadSafetyMode.NONE) { spaceColor.toColor() }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // the colour comes from the item bound to the holder
        val entity = item as? MealOrderDetailSpaceEntity
        // If the holder's item is some other type, the view keeps whatever background it already
        // had.
        if (entity != null) {
            // A null entity colour falls back to the default resolved from spaceColor.
            itemView.setBackgroundColor(entity.color ?: defaultColor)
        }
    }
}
