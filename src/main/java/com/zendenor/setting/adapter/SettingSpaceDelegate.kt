/*
 * Draws blank spacer rows without a layout resource: a full-width View that is spaceHeight() tall,
 * tinted with the entity's colour or, when that is null, with the colour resolved from spaceColor.
 */
package com.zendenor.setting.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.zendenor.base.utils.spaceHeight
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.setting.entity.SettingSpaceEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resColor
import kotlin.LazyThreadSafetyMode

class SettingSpaceDelegate(@ColorRes spaceColor: Int) : MultiAdapterDelegateAbs<SettingAdapterInf>() {

    /**
     * Resolved on first use and then reused for every bind; NONE means the lazy does no locking.
     */
    private val defaultColor by lazy(LazyThreadSafetyMode.NONE) { resColor(spaceColor) }

    override fun createItemView() = View(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight())
    }

    override fun isForViewType(t: SettingAdapterInf, position: Int) = t is SettingSpaceEntity

    override fun MyBaseViewHolder<SettingAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<SettingAdapterInf>.bindHolder(t: SettingAdapterInf, pos: Int, payload: String?) {
        (bean as? SettingSpaceEntity)?.let { itemView.setBackgroundColor(it.color ?: defaultColor) }
    }

}
