/*
 * Renders a plain settings row: one text view that shows the entry's title with an optional bottom
 * line, and whose click runs the entry's callback. initHolder wires the click once per holder, and
 * bindHolder fills the text and line on each bind. Both fetch the view by the same id through the
 * holder's views cache, filling the cache on the first lookup.
 */
package com.zendenor.setting.adapter

import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.setting.R
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.setting.entity.SettingItemEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class SettingItemDelegate : MultiAdapterDelegateAbs<SettingAdapterInf>(R.layout.setting_holder_item) {

    override fun isForViewType(t: SettingAdapterInf, position: Int) = t is SettingItemEntity

    override fun MyBaseViewHolder<SettingAdapterInf>.initHolder() {
        // Look up the view in the holder's cache first, otherwise find and cache it
        ((views[R.id.tvItem] as? TextView) ?: synchronized(itemView) {
            // If the id is absent, findViewById yields null and the !! below throws.
            itemView.findViewById<TextView>(R.id.tvItem)?.also { views[R.id.tvItem] = it }
        })!!.let { tvItem ->
            tvItem.setTriggerDelay(600L)
            tvItem.setOnClickListener {
                // The bean is read when the click happens, not when the listener is set, so a
                // recycled holder calls the callback of the entity it currently shows; nothing
                // runs when clickEnable returns false.
                if (clickEnable(tvItem)) {
                    (bean as? SettingItemEntity)?.clickListener?.invoke()
                }
            }
        }
    }

    override fun MyBaseViewHolder<SettingAdapterInf>.bindHolder(t: SettingAdapterInf, pos: Int, payload: String?) {
        ((views[R.id.tvItem] as? ClaRoundTextView) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundTextView>(R.id.tvItem)?.also { views[R.id.tvItem] = it }
        })!!.let {
            (bean as? SettingItemEntity)?.let { item ->
                it.text = item.title
                // showBottom is assigned on every bind, so a recycled row takes the current
                // entry's line setting.
                it.resetClaLine {
                    showBottom = item.showBottomLine
                }
            }
        }
    }
}
