/*
 * Shows a meeting room entry from a layout resource, taking only MealOrderDetailRoomEntity items
 * in a multi-type list. initHolder fits one click listener per holder, and bindHolder fills the
 * room's image, name, floor info and type each time the holder is bound.
 */
package com.zendenor.order.adapter

import android.widget.TextView
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.order.R
import com.zendenor.order.bean.MealOrderDetailRoomEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.material.imageview.ShapeableImageView

class MealOrderDetailRoomDelegate : MultiAdapterDelegateAbs<AdapterInf>(
    R.layout.order_adapter_meal_order_detail_room
) {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is MealOrderDetailRoomEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val view = itemView
        // The 600 delay set here works together with clickEnable() below to decide whether a tap
        // is acted on.
        view.setTriggerDelay(600)
        view.setOnClickListener {
            if (view.clickEnable()) {
                // The bean is read when the tap happens, not when the listener is set, so a
                // recycled holder opens the item it is bound to now; a non-room bean does nothing.
                val data = bean as? MealOrderDetailRoomEntity
                data?.let {
                    // launchBoxDetails takes the id as a string, so the entity id is converted
                    // first.
                    RouterJump.instance.launchBoxDetails(context, it.id.toString())
                }
            }
        }
    }


    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf, pos: Int, payload: String?,
    ) {
        val ivRoom = getView<ShapeableImageView>(R.id.ivRoom)
        val tvRoomName = getView<TextView>(R.id.tvRoomName)
        val tvRoomInfo = getView<MeetingFloorInfoView>(R.id.tvRoomInfo)
        val tvRoomType = getView<TextView>(R.id.tvRoomType)

        // Reads the holder's bean rather than the t parameter; if the bean is not a room entity,
        // the views keep whatever the last bind gave them.
        val data = bean as? MealOrderDetailRoomEntity
        data?.let {
            // The same banner_error image is shown while loading and when the cover fails to load.
            ivRoom.load(it.cover) {
                placeholder(R.mipmap.banner_error)
                error(R.mipmap.banner_error)
            }
            tvRoomName.text = it.name
            tvRoomInfo.bind(it.person, it.size, it.floor)
            tvRoomType.text = it.type
        }
    }

}
