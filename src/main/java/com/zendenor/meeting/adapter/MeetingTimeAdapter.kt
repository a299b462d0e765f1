/*
 * Draws one line segment for each TimeAxisList entry in a time-axis strip, choosing the segment's
 * background from the entry's flag.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import com.zendenor.base.room.bean.TimeAxisList
import com.zendenor.meeting.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

 internal class MeetingTimeAdapter(context: Context) :
    SingleAdapterAbs<TimeAxisList>(context, R.layout.adapter_xiantiao) {
    override fun MyBaseViewHolder<TimeAxisList>.initHolder() {

    }

    override fun MyBaseViewHolder<TimeAxisList>.bindHolder(
        t: TimeAxisList,
        pos: Int,
        payload: String?
    ) {
        val view = itemView.findViewById<View>(R.id.viewXiantiao)
        // Only a flag equal to 1 gets shape_baise. Any other value, including 0, gets
        // shape_heisexiantiao.
        if (t.flag == 1) {
            view.setBackgroundResource(R.drawable.shape_baise)
        } else {
            view.setBackgroundResource(R.drawable.shape_heisexiantiao)
        }
    }
}
