/*
 * Shows one charge option as a centered vertical tile, with a price line above a charge type name,
 * and passes taps on to clickListener. bind stores the ChargeInfo, fills both text views and sets
 * the selected state from info.select. Taps do nothing until bind has run or while the tile is
 * selected.
 */
package com.zendenor.parking.vm.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.parking.R
import com.zendenor.parking.bean.ChargeInfo
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.formatPrice
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.app.getStringRes

class PayChargeItemView(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    /**
     * Stays null until bind, and onViewClick returns early while it is null.
     */
    private var currentInfo: ChargeInfo? = null

    private val tvPriceLazy by lazy {
        TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(context.getColorRes(R.color.c4))
        }
    }

    private val tvUnitLazy by lazy {
        TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.getColorRes(R.color.c5))
            setPadding(0, dp(5), 0, 0)
        }
    }

    init {
        setOrientation(VERTICAL)
        setGravity(Gravity.CENTER)
        setBackgroundResource(R.drawable.bg_item_pay_charge)
        setSelected(false)
        // The same 15dp value is used for both top and bottom padding.
        dp(15).apply { setPadding(0, this, 0, this) }
        setOnClickListener(this::onViewClick)
        // Adding the views here creates both lazy TextViews during construction, in
        // price-then-unit order.
        addView(tvPriceLazy)
        addView(tvUnitLazy)
    }


    var clickListener: ((ChargeInfo) -> Unit)? = null

    // Clicking an already selected item does not notify the listener again.
    private fun onViewClick(view: View) {
        val info = currentInfo ?: return
        if (isSelected) return
        clickListener?.invoke(info)
    }

    fun bind(info: ChargeInfo) {
        currentInfo = info

        // The currency mark string is joined to the amount first, so formatPrice works on the
        // whole text.
        val priceText = "${getStringRes(R.string.rmb_mark)}${info.amount}".formatPrice()
        tvPriceLazy.text = priceText.getColorTextPrice(context)

        tvUnitLazy.text = info.chargeTypeName

        // A click never changes selection itself; only bind sets it.
        setSelected(info.select)
    }


}
