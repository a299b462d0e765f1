/*
 * Binds one reservation row per entity. Labels built from string resources prefix each field.
 * `TextView` lookups are cached in the holder so later binds can skip `findViewById`. The cancel
 * view is registered for child clicks once in `initHolder`, and `bindHolder` shows it only for one
 * order status.
 */
package com.zendenor.staff.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.staff.home.R
import com.zendenor.staff.home.entity.ReserveListEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResString

/**
 * desc   : 预订列表
 */
class ReserveListAdapter(context: Context) : SingleAdapterAbs<ReserveListEntity>(context, R.layout.staff_home_adapter_reserve_list) {

    /**
     * These prefixes are resolved once per adapter and each ends in a full-width colon;
     * `bindHolder` only appends the field value.
     */
    private val roomTypeTitle = "${getResString(R.string.staff_home_activity_room_type)}："
    private val reservePersonTitle = "${getResString(R.string.staff_home_reservation_person)}："
    private val appointmentTitle = "${getResString(R.string.staff_home_appointment)}："
    private val addressTitle = "${getResString(R.string.staff_home_address)}："
    private val createTimeTitle = "${getResString(R.string.base_create_time)}："

    override fun MyBaseViewHolder<ReserveListEntity>.initHolder() {
        val holder = this
        // Registration happens once per holder, not on every bind.
        addChildClickListener(holder, R.id.tvCancel)
    }

    /**
     * Looks the view up in the holder's view cache, finding and caching it on a miss.
     */
    private fun findTextView(holder: MyBaseViewHolder<ReserveListEntity>, id: Int): TextView {
        // On a cache hit the view is returned without searching the item view.
        val cached = holder.viewCache[id] as? TextView
        if (cached != null) return cached
        // The lookup and the cache store run while holding a lock on the item view, and a view is
        // stored only when it is found.
        val view = synchronized(holder.itemView) {
            holder.itemView.findViewById<TextView>(id)?.also { holder.viewCache[id] = it }
        }
        // Throws if the id is not in the row layout, because nothing was cached for it.
        return view!!
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<ReserveListEntity>.bindHolder(t: ReserveListEntity, pos: Int, payload: String?) {
        val holder = this
        val tvName = findTextView(holder, R.id.tvRoomName)
        val tvState = findTextView(holder, R.id.tvStatus)
        val tvType = findTextView(holder, R.id.tvType)
        val tvPerson = findTextView(holder, R.id.tvUser)
        val tvTime = findTextView(holder, R.id.tvReserveTime)
        val tvAddress = findTextView(holder, R.id.tvAddress)
        val tvCreateTime = findTextView(holder, R.id.tvCreateTime)
        tvName.text = t.activRoomName
        tvState.text = t.orderStatusDesc
        tvType.text = "$roomTypeTitle${t.typeDesc}"
        tvPerson.text = "$reservePersonTitle${t.createdByName}"
        // A null reservation time leaves just the label.
        tvTime.text = appointmentTitle + (t.reserveTimeDesc ?: "")
        tvAddress.text = "$addressTitle${t.addressDesc}"
        // The creation time is shown as year-month-day followed by 24-hour time with seconds.
        tvCreateTime.text = "$createTimeTitle${DateUtils.formatDate(t.createdAt, "yyyy-MM-dd HH:mm:ss")}"
        // The cancel view is shown only when `orderStatus` equals 1; rows with any other status do
        // not show it.
        holder.setVisible(R.id.tvCancel, t.orderStatus == 1)
    }
}
