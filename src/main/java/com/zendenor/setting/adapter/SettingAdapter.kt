/*
 * Shows settings rows of type SettingAdapterInf through four delegates in one list; spaceColor
 * goes only to SettingSpaceDelegate, which uses it for spacer rows that carry no colour of their
 * own.
 */
package com.zendenor.setting.adapter

import android.content.Context
import androidx.annotation.ColorRes
import com.zendenor.setting.entity.SettingAdapterInf
import com.zendenor.utils.adapter.MyBaseAdapter

class SettingAdapter(context: Context, @ColorRes private val spaceColor: Int) : MyBaseAdapter<SettingAdapterInf>(context) {

    override fun addDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<SettingAdapterInf>> = mutableListOf(
            SettingSpaceDelegate(spaceColor),
            SettingVersionDelegate(),
            SettingPushDelegate(),
            SettingItemDelegate()
    )
}
