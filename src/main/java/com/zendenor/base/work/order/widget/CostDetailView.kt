/*
 * A small text button labelled with the cost-detail string that opens the occasional-expenses
 * record list for an order when tapped. bind decides whether the button shows and stores the order
 * number, and the click handler reads that stored number at tap time.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.endPaddingPx
import com.zendenor.base.utils.horizontalPaddingPx
import com.zendenor.base.utils.verticalPaddingPx
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.getColorWithAlpha
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTextSizeSp
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

class CostDetailView(context: Context, attr: AttributeSet? = null) :
    AlphaTextView(context, attr) {

    private var orderSn: String? = null

    init {
        setTextColor(context.getColorWithAlpha(R.color.c4))
        setTextSizeSp(this, 12f)
        setText(R.string.base_cost_detail)
        setPadding(horizontalPaddingPx(), verticalPaddingPx(), endPaddingPx(), verticalPaddingPx())
        setTriggerDelay(this, 600)
        setOnClickListener {
            if (clickEnable(it)) {
                // orderSn is taken from the tapped view when the click happens, so the value from
                // the latest bind is passed, null included, together with the same label string.
                RouterJump.instance.launchOccasionalExpensesRecordListAty(
                    context, (it as CostDetailView).orderSn, getStringRes(
                        R.string.base_cost_detail
                    )
                )
            }
        }
    }


    fun bind(sundryFeeFlag: Boolean?, orderSn: String?) {
        // Only an explicit true shows the view; false and null both hide it with GONE, which also
        // frees its layout space.
        visibility = if (sundryFeeFlag == true) VISIBLE else GONE
        this.orderSn = orderSn
    }

}
