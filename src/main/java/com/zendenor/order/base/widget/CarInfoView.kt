/*
 * Shows a vehicle card. CarInfoShowEntity carries the car, tags, driver and plate, and CarInfoView
 * inflates its layout once in init. bind writes the entity into the views and keeps it, so the
 * phone click dials the driver number from the latest bind. Binding again, including with null,
 * overwrites every field.
 */
package com.zendenor.order.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.order.base.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 车辆信息：车辆、标签、司机与车牌
 */
class CarInfoShowEntity(
    val carId: String?,
    val coverImage: String?,
    val carName: String?,
    val tags: List<String?>?,
    val driverName: String?,
    val driverAge: String?,
    val driverMobile: String?,
    val licensePlateNumber: String?
)

class CarInfoView(context: Context, attr: AttributeSet? = null) :
    ClaRoundConstraintLayout(context, attr) {

    /**
     * Kept from the last bind so the listener set in init reads the current number.
     */
    private var entity: CarInfoShowEntity? = null

    init {
        val margin12 = dpToPx(12)
        val margin16 = dpToPx(16)
        // Sets 12dp horizontal and 16dp vertical padding around the card.
        setPadding(margin12, margin16, margin12, margin16)
        setClaBackground(ClaRoundStateType.NORMAL) {
            setBgColor(context.getColorCompat(R.color.c11))
            setRadius(dpToPxF(4))
        }
        // Inflating with this as the root attaches the layout before the findViewById calls below.
        inflate(context, R.layout.base_order_car_info, this)
        val tvDriverPhone = findViewById<TextView>(R.id.tvDriverPhone)
        // Works together with the clickEnable check inside the listener.
        tvDriverPhone.setTriggerDelay(600L)
        tvDriverPhone.setOnClickListener {
            if (tvDriverPhone.clickEnable()) {
                // Nothing happens when no entity is bound or driverMobile is null.
                entity?.driverMobile?.let { StringUtils2.callPhone(it) }
            }
        }
    }

    fun bind(e: CarInfoShowEntity?) {
        entity = e
        findViewById<ImageView>(R.id.ivCarCover).loadWithOptions(e?.coverImage) {
            placeholder(R.mipmap.banner_error)
            error(R.mipmap.banner_error)
        }
        findViewById<TextView>(R.id.tvCarName).text = e?.carName
        findViewById<TextView>(R.id.tvCarTags).text =
            e?.tags?.filterNot { it.isNullOrBlank() }?.joinToString(" | ")
        findViewById<TextView>(R.id.tvDriverName).text =
            listOfNotNull(e?.driverName, e?.driverAge?.let { "${it}岁" }).joinToString(" ")
        findViewById<TextView>(R.id.tvDriverPhone).apply {
            text = e?.driverMobile
            // Hidden with GONE when the number is null or blank.
            visibility = if (e?.driverMobile.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tvPlateNumber).text = e?.licensePlateNumber
    }
}
