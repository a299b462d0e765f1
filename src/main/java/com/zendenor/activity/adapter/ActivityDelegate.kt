/*
 * Renders activity entries in the mixed activity list. It claims only ActivityListEntity2 items
 * and wires a click handler once per holder that opens the item's detail. On each bind it fills
 * the cover, title, status, date, tag and price views. Views are found through a per-holder cache,
 * so repeated binds reuse earlier lookups.
 */
package com.zendenor.activity.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import cn.zenbevel.round.view.widget.ClaShadowConstraintLayout
import com.zendenor.activity.R
import com.zendenor.base.bean.ActivityListAdapterInf
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.utils.shadowColor
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setDisplayPrice
import com.zendenor.utils.ui.setTriggerDelay

class ActivityDelegate : MultiAdapterDelegateAbs<ActivityListAdapterInf>(
    R.layout.activity_adapetr_activity2
) {

    // Looks the view up in the holder's cache first, then in the item view, caching what it finds
    private inline fun <reified V : View> MyBaseViewHolder<ActivityListAdapterInf>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        // The item view's monitor serializes the findViewById and cache write. A missing id
        // returns null and is not cached, so it is looked up again next time.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }

    override fun MyBaseViewHolder<ActivityListAdapterInf>.initHolder() {
        cachedView<ClaShadowConstraintLayout>(R.id.clRoot)!!.apply {
            setShadowStyle(
                shadowColor(), shadowColor(), 0.5f
            )
            setChangeAlphaWhenPress(true)
            setTriggerDelay(600)
            // The listener reads the holder's current bean at click time, so a recycled holder
            // opens whatever item it now shows. A bean of another type, or a null openDetail, does
            // nothing.
            setOnClickListener {
                if (clickEnable()) {
                    // 只需要跳转
                    ((this@initHolder.bean) as? ActivityListEntity2)?.openDetail?.invoke(this@ActivityDelegate.context)
                }
            }
        }
    }

    override fun isForViewType(t: ActivityListAdapterInf, position: Int): Boolean {
        return t is ActivityListEntity2
    }

    override fun MyBaseViewHolder<ActivityListAdapterInf>.bindHolder(
        t: ActivityListAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Every lookup ends in !!, so the layout must contain all six ids or binding throws a
        // NullPointerException.
        val ivCover = cachedView<ImageView>(R.id.ivCover)!!
        val tvTitle = cachedView<TextView>(R.id.tvTitle)!!
        val tvStatus = cachedView<ClaRoundTextView>(R.id.tvStatus)!!
        val tvDate = cachedView<TextView>(R.id.tvDate)!!
        val tvTag = cachedView<TextView>(R.id.tvTag)!!
        val tvPrice = cachedView<TextView>(R.id.tvPrice)!!

        (bean as? ActivityListEntity2)?.let {
            ivCover.load(it.cover) {
                placeholderRes(R.mipmap.ic_error_holder)
                errorRes(R.mipmap.ic_error_holder)

            }
            tvTitle.text = it.activityName
            tvStatus.text = it.activityStatusDesc
            tvDate.text = it.startTimeDesc
            tvTag.text = it.scopeName

            tvPrice.setDisplayPrice(it.displayPrice)
            // The price string is assigned after setDisplayPrice, so it is the text left on the
            // view.
            tvPrice.text = it.price

            val status = it.activityStatus
            // Only status 1 enables the label; any other value, for example 2, disables it.
            tvStatus.isEnabled = status == 1
        }
    }
}
