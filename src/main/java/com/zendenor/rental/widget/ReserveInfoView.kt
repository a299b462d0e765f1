/*
 * Shows a reservation's pick-up time, site, phone, address and opening hours on a rounded card.
 * The constructor sets padding, a card background color and radius, then inflates the layout into
 * this view. bind fills the five text fields, which are only looked up the first time bind uses
 * them.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout

import com.zendenor.base.utils.bottomSpace
import com.zendenor.base.utils.cardRadius
import com.zendenor.base.utils.cardBgColor
import com.zendenor.base.utils.topSpace
import com.zendenor.base.utils.horizontalSpace
import com.zendenor.rental.R

import kotlin.LazyThreadSafetyMode

internal class ReserveInfoView(
    context: Context,
    attr: AttributeSet? = null
): ClaRoundConstraintLayout(context, attr) {
    /**
     * The lookups are lazy and unsynchronized. They first run inside bind, after init has inflated
     * the layout, so findViewById can find the children.
     */
    private val tvPickUpTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPickUpTime) }
    private val tvReserveSite by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvReserveSite) }
    private val tvPhone by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPhone) }
    private val tvAddress by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvAddress) }
    private val tvOpenTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvOpenTime) }

    init {
        setPadding(horizontalSpace(), topSpace(), horizontalSpace(), bottomSpace())
        setClaBackground {
            bgColor = cardBgColor()
            radius = cardRadius()
        }
        // Passing this as the root attaches the inflated children directly to this view.
        View.inflate(context, R.layout.rental_layout_reserve_info, this)
    }

    fun bind(receiveTimeText: String?, receiveSite: String?,
        phone: String?, address: String?, openTime: String?) {
        // A null argument shows a dash instead of blank text; for example, bind(null, ...) puts
        // "-" in the pick-up time field.
        tvPickUpTime.text = receiveTimeText ?: "-"
        tvReserveSite.text = receiveSite ?: "-"
        tvPhone.text = phone ?: "-"
        tvAddress.text = address ?: "-"
        tvOpenTime.text = openTime ?: "-"
    }
}
