/*
 * Shows a list of meeting rooms. The adapter inflates one row per holder and gives each holder a
 * setup lambda, which adds a debounced click handler that opens the room's details screen. The
 * holder runs that lambda once when it is built. On each bind it stores its data position and
 * fills in the cover, capacity/area/floor and name. The click handler reads the position that bind
 * stored, so a row must be bound before its click finds the right bean.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.bean.MeetingDetailsExtra
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.base.widget.RoundImageView
import com.zendenor.meeting.R
import com.zendenor.meeting.ui.MeetingRoomDetailsAty
import com.zendenor.meeting.ui.MeetingRoomListAty
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MeetingRoomAdapter(context: Context) : MyBaseAdapter<MeetingListBean>(context) {

    /**
     * 具体项目，这里实现
     */
    private val implLazy = lazy<IBaseRoomInfoProviderHelper>(LazyThreadSafetyMode.NONE) { IBaseRoomInfoProviderHelper }
    /**
     * Resolved on first access only; NONE mode skips locking, so this assumes access from a single
     * thread.
     */
    private val Impl: IBaseRoomInfoProviderHelper get() = implLazy.value

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<MeetingListBean> {
        val viewItem = inflater.inflate(R.layout.item_meeting_room, parent, false)
        // initHolder is set when the adapter is constructed, so it is already assigned when any
        // holder is created here.
        return MeetingRoomHolder(initHolder, viewItem, this)
    }

    private val initHolder: MyBaseViewHolder<MeetingListBean>.() -> Unit = {
        val holderThis = this
        val adapterThis = this@MeetingRoomAdapter
        // 防抖间隔
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            // Together with the 600 ms delay set above, this drops repeat clicks that arrive
            // within that window.
            if (itemView.clickEnable()) {
                // A null pos falls back to row 0, and an index past the list end gives null from
                // getOrNull, so the click does nothing.
                adapterThis.dataList.getOrNull(holderThis.pos ?: 0)?.let { dataBean ->
                    val extra = MeetingDetailsExtra(dataBean.id.toString())
                    // When the context is not MeetingRoomListAty, all three filter fields stay
                    // null.
                    val mAty = context as? MeetingRoomListAty
                    extra.reserveDateStart = mAty?.getFilterEntity()?.reserveDateStart
                    extra.reserveDateEnd = mAty?.getFilterEntity()?.reserveDateEnd
                    extra.wholeDay = mAty?.getFilterEntity()?.wholeDay
                    MeetingRoomDetailsAty.start(context, extra, true)
                }
            }
        }
    }

    private class MeetingRoomHolder(
        private val initHolder: MyBaseViewHolder<MeetingListBean>.() -> Unit, itemView: View, val adapter: MeetingRoomAdapter
    ) : MyBaseViewHolder<MeetingListBean>(itemView) {
        init {
            initHolder()
        }

        // 先查缓存，未命中再查找并缓存
        private inline fun <reified V : View> findCachedView(id: Int): V {
            // A cache hit skips searching the view tree.
            val cached = viewCache[id] as? V
            if (cached != null) return cached
            val found = synchronized(itemView) {
                itemView.findViewById<V>(id)?.also { viewCache[id] = it }
            }
            // An id missing from the layout makes this throw instead of returning null.
            return found!!
        }

        override fun bind(noNullBean: MeetingListBean, dataPos: Int, payload: String?) {
            setBean(noNullBean)
            // Saved so the click handler can look up this row's bean.
            pos = dataPos
            val imageView = findCachedView<RoundImageView>(R.id.imageView)
            val tvMoney = findCachedView<TextView>(R.id.tvMoney)
            val tvVRequestRoomName = findCachedView<TextView>(R.id.tvName)
            val viewFloorInfo = findCachedView<MeetingFloorInfoView>(R.id.floorInfoView)
            // 会议室圆角
            imageView.setRadius(4.dp)
            // 会议室封面
            imageView.loadWithOptions(noNullBean.cover) {
                setError(R.mipmap.ic_error_holder)
                setPlaceholder(R.mipmap.ic_error_holder)
            }
            // 会议室容量/面积/楼层
            viewFloorInfo.bind(noNullBean.quantity.toString(), noNullBean.area.toString(), noNullBean.floor)
            // 会议室名称
            tvVRequestRoomName.text = noNullBean.name
            // The provider helper decides how the price is shown.
            adapter.Impl.showRoomPrice(tvMoney, noNullBean)
        }
    }
}
