/*
 * Shows meeting-room rows in a multi-type list and opens the room's details when a row is tapped.
 * isForViewType claims only MeetingListBean items. bindHolder fills the time axis, cover, floor
 * info, name and price from the bean. initHolder installs a click listener that reads the holder's
 * current bean when the tap happens, so the listener needs no per-item data of its own. Price
 * display is left to a provider helper that is fetched lazily.
 */
package com.zendenor.meeting.adapter

import android.view.View
import android.widget.TextView
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.base.widget.RoundImageView
import com.zendenor.meeting.R
import com.zendenor.meeting.ui.MeetingRoomDetailsAty
import com.zendenor.meeting.ui.MeetingRoomListAty
import com.zendenor.meeting.widget.MeeingTimeSelectView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class MeetingInfoItemDelegate: MultiAdapterDelegateAbs<BaseRoomAdapterInf>(R.layout.item_meeting_room) {

    /**
     * The helper is fetched on the first price display and reused for every later bind; NONE mode
     * skips synchronization on that first access.
     */
    private val impl: IBaseRoomInfoProviderHelper by lazy(LazyThreadSafetyMode.NONE){
        IBaseRoomInfoProviderHelper.instance
    }
    override fun MyBaseViewHolder<BaseRoomAdapterInf>.initHolder() {
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                // Taps on rows whose bean is not a MeetingListBean do nothing.
                val bean = this@initHolder.bean as? MeetingListBean ?: return@setOnClickListener
                // When the host is not a MeetingRoomListAty, aty is null and all three filter
                // fields are passed as null, so the details screen gets no date filter.
                val aty = this@MeetingInfoItemDelegate.context as? MeetingRoomListAty
                MeetingRoomDetailsAty.start(this@MeetingInfoItemDelegate.context,
                    MeetingDetailsExtra(bean.id.toString())
                        .apply {
                            reserveDateStart = aty?.filterEntity?.reserveDateStart
                            reserveDateEnd = aty?.filterEntity?.reserveDateEnd
                            wholeDay = aty?.filterEntity?.wholeDay
                        }
                    , true)
            }
        }
    }

    override fun MyBaseViewHolder<BaseRoomAdapterInf>.bindHolder(t: BaseRoomAdapterInf, pos: Int, payload: String?) {
        // Other item types return before any view is touched.
        val bean = t as? MeetingListBean ?: return
        getView<MeeingTimeSelectView>(R.id.meetingTimeSelects)
            .apply {
                bean.timeAxisList?.let {
                    bind(it)
                }
                visibility = View.VISIBLE
            }
        getView<RoundImageView>(R.id.imageView)
            .apply {
                setRadius(4.dp)
                // The same drawable shows while the cover loads and if it fails.
                loadWithOptions(bean.cover) {
                    error(R.mipmap.ic_error_holder)
                    placeholder(R.mipmap.ic_error_holder)
                }
            }
        getView<MeetingFloorInfoView>(R.id.floorInfoView)
            .apply {
                bind(bean.quantity.toString(), bean.area.toString(), bean.floor)
            }
        getView<TextView>(R.id.tvName)
            .apply {
                text = bean.name
            }
        // How the price is formatted and shown is up to the helper.
        impl.showRoomPrice(getView<TextView>(R.id.tvMoney), bean)
    }

    override fun isForViewType(t: BaseRoomAdapterInf, position: Int): Boolean {
        return t is MeetingListBean
    }
}
