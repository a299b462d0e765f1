/*
 * A list adapter whose item delegates come from the lazily fetched
 * IMeetingModuleProviderHelper.instance. The provider's meetingListDelegate list decides which row
 * types it can show.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.utils.adapter.MyBaseAdapter

class MeetingRoomAdapter1(context: Context) : MyBaseAdapter<BaseRoomAdapterInf>(context) {
    private val impl by lazy { IMeetingModuleProviderHelper.instance }
    override fun addDelegate(): MutableList<ItemViewDelegate<BaseRoomAdapterInf>> {
        return impl.meetingListDelegate()
    }
}
