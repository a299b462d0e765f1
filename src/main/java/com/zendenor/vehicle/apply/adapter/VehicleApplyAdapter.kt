/*
 * Binds each VehicleListBean to a list row and opens the vehicle details screen when a row is
 * tapped. initHolder wires the click listener, and the listener reads the holder's data only when
 * a tap happens, so a recycled row opens the vehicle it currently shows. bindHolder fills the
 * cover image, name, description and driver text on every bind. When the host context is a
 * VehicleListAty, its mEntity filter is passed to the details screen with the id.
 */
package com.zendenor.vehicle.apply.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.entity.VehicleListBean
import com.zendenor.vehicle.apply.ui.VehicleDetailsAty
import com.zendenor.vehicle.apply.ui.VehicleListAty

class VehicleApplyAdapter(context: Context) : SingleAdapterAbs<VehicleListBean>(context, R.layout.vehicle_apply_item_list) {

    /**
     * 司机姓名年龄 标题
     */
    private val ageTitle = resString(R.string.vehicle_apply_driver_name_age_title)

    override fun MyBaseViewHolder<VehicleListBean>.initHolder() {
        val rowView = itemView
        rowView.setTriggerDelay(600L)
        rowView.setOnClickListener {
            if (rowView.clickEnable()) {
                // 车辆列表页当前的筛选条件
                val params = (context as? VehicleListAty)?.mEntity
                // If the holder has no bean or the bean has no id, an empty string is passed as
                // the id.
                VehicleDetailsAty.start(context, data?.id?.toString() ?: "", params)
            }
        }
    }

    override fun MyBaseViewHolder<VehicleListBean>.bindHolder(t: VehicleListBean, pos: Int, payload: String?) {
        // 图片：先查缓存，没有再从 itemView 中查找并缓存
        val cached = viewCache[R.id.imageView] as? ImageView
        // The first lookup stores the view in viewCache so later binds reuse it, and the non-null
        // assertion throws if the layout has no R.id.imageView.
        val imageV = (cached ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.imageView)?.also { viewCache[R.id.imageView] = it }
        })!! as ImageView
        imageV.load(t.coverImage ?: "") {
            errorResId(R.mipmap.ic_error_holder)
            placeholderResId(R.mipmap.ic_error_holder)
        }
        // 车辆名
        setText2(R.id.tvName, t.carName)
        // 描述
        val desc = listOfNotNull(
            t.carTypeDesc,
            t.placeQuantityTypeDesc,
            t.doorQuantityTypeDesc,
        ).filter { it.isNotBlank() }.joinToString(" | ")
        // Null or blank parts are dropped before joining, so "Sedan", null and "4 doors" give
        // "Sedan | 4 doors", and all-empty fields give empty text.
        setText2(R.id.tvDesc, desc)
        // 司机名
        setText2(R.id.tvType, t.driverName ?: "")
    }
}
