/*
 * Renders the header row for RoomTypeBean items in a multi-type room list. isForViewType claims
 * only RoomTypeBean entries, createItemView builds a plain rounded text view, and bindHolder
 * writes the bean's name into it.
 */
package com.zendenor.meeting.adapter

import android.view.ViewGroup
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.RoomTypeBean
import com.zendenor.base.utils.defaultPadding
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColor

/**
 * Describe:列表头 RoomTypeBean
 */
class MeetingListTitleDelegate : MultiAdapterDelegateAbs<BaseRoomAdapterInf>() {
    /**
     * The view is built in code rather than inflated. It wraps its content, has a 12dp left
     * margin, uses defaultPadding top and bottom only, and has 12sp text.
     */
    override fun createItemView(): ClaRoundTextView {
        return ClaRoundTextView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = 12.dp
            }
            setPadding(0, defaultPadding(), 0, defaultPadding())
            setTextColor(getColor(R.color.c5))
            textSize = 12F
        }
    }

    override fun MyBaseViewHolder<BaseRoomAdapterInf>.initHolder() {

    }

    override fun isForViewType(t: BaseRoomAdapterInf, position: Int): Boolean {
        return t is RoomTypeBean
    }

    override fun MyBaseViewHolder<BaseRoomAdapterInf>.bindHolder(
        t: BaseRoomAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // Both checks are guarded, so a non-RoomTypeBean item or a view that is not a TextView
        // leaves the text unchanged.
        if (t is RoomTypeBean) {
            (itemView as? TextView)?.text = t.name
        }
    }

}
