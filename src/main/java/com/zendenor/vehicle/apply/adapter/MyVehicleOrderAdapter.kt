/*
 * Binds vehicle order entities into list rows and wires their click navigation. Click listeners
 * set in initHolder read the holder's bean only when tapped, so they follow whatever entity was
 * bound last. bindHolder fills each view from the entity it is given. Both look up child views
 * through cachedView, which keeps found views in the holder's viewCache.
 */
package com.zendenor.vehicle.apply.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.string
import com.zendenor.utils.image.loadCoverImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.triggerDelay
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.MyVehicleOrderEntity
import com.zendenor.vehicle.apply.ui.MyVehicleOrderDetailAty

internal class MyVehicleOrderAdapter(context: Context) :
    SingleAdapterAbs<MyVehicleOrderEntity>(context, R.layout.vehicle_apply_adapter_my_vehicle_order) {
    /**
     * Label prefixes loaded once per adapter and joined with entity values in bindHolder.
     */
    private val carType: String = string(R.string.base_order_car_type)
    private val startTimeTitle: String = string(R.string.base_order_the_time_of_departure)
    private val numberTitle: String = string(R.string.base_order_take_the_number_of)
    private val people: String = string(R.string.base_order_people)
    override fun MyBaseViewHolder<MyVehicleOrderEntity>.initHolder() {
        val tvTitle: TextView = cachedView<TextView>(R.id.tvTitle)!!
        itemView.triggerDelay = 600
        itemView.setOnClickListener {
            // The click proceeds only when clickEnable() returns true, with triggerDelay set to
            // 600 beforehand.
            if (itemView.clickEnable()) {
                // Nothing opens when the holder has no bean or its id is null.
                bean?.id?.let { id ->
                    MyVehicleOrderDetailAty.launch(context, id)
                }
            }
        }

        tvTitle.triggerDelay = 600
        // Taps on the title reach this listener rather than the row's, so they open the vehicle
        // details instead of the order.
        tvTitle.setOnClickListener {
            if (tvTitle.clickEnable()) {
                // toString() on a null carId, or on a missing bean, gives the text "null", which
                // is what gets passed in that case.
                RouterJump.instance.launchVehicleDetails(context, bean?.carId.toString())
            }
        }

    }

    override fun MyBaseViewHolder<MyVehicleOrderEntity>.bindHolder(
        t: MyVehicleOrderEntity,
        pos: Int,
        payload: String?,
    ) {
        // The `!!` makes binding throw if the layout lacks any of these ids.
        val ivLogo = cachedView<ImageView>(R.id.ivLogo)!!
        val tvTitle = cachedView<TextView>(R.id.tvTitle)!!
        val tvStatus = cachedView<TextView>(R.id.tvStatus)!!
        val ivCover = cachedView<ImageView>(R.id.ivCover)!!
        val tvType = cachedView<TextView>(R.id.tvType)!!
        val tvTime = cachedView<TextView>(R.id.tvTime)!!
        val tvNumber = cachedView<TextView>(R.id.tvNumber)!!
        ivLogo.apply {
            this.setImageResource(R.mipmap.vehicle_apply_ic_my_vehicle_order_logo)
        }
        ivCover.apply {
            loadCoverImage(
                t.coverImage,
                4.dp,
                errorResId = R.mipmap.ic_error_holder,
                placeholderResId = R.mipmap.ic_error_holder
            )
        }
        tvTitle.apply {
            text = t.carName
        }
        tvStatus.apply {
            text = t.orderStatusDesc
        }
        tvType.apply {
            text = carType + t.useTypeDesc
        }
        tvTime.apply {
            text =
                startTimeTitle + with(DateUtils) { t.reservationStartTime.formatTime() }
        }
        tvNumber.apply {
            // With quantity 3 the text is numberTitle, then "3", then the people label.
            text = numberTitle + t.quantity + people
        }
    }

}

/** Finds a child view by id, caching it in the holder so later lookups skip findViewById. */
private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
    (viewCache[id] as? V)?.let { return it }
    // A cache miss searches the item view while holding its lock, and caches only non-null
    // results, so an id that is absent is searched again on every call.
    return synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { viewCache[id] = it }
    }
}
