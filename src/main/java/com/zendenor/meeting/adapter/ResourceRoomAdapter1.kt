/*
 * Displays BaseRoomAdapterInf items with view delegates from the meeting module provider helper,
 * whose instance is fetched lazily the first time addDelegate asks for the delegate list.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.utils.adapter.MyBaseAdapter

class ResourceRoomAdapter1(context: Context) : MyBaseAdapter<BaseRoomAdapterInf>(context) {
    private val impl: IMeetingModuleProviderHelper by lazy { IMeetingModuleProviderHelper.instance }

    override fun addDelegate(): MutableList<ItemViewDelegate<BaseRoomAdapterInf>> = impl.resourceListDelegate()
}
