/*
 * On click, opens the exchange flow for the current goods as an integral purchase.
 */
package com.zendenor.integral.ui

import android.view.View
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.ui.clickEnable

internal class BuyClickListener(private val clickView: View, private val aty: GoodsDetailAty) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Checks clickView, which may differ from the clicked view.
        if (!clickView.clickEnable()) return
        RouterJump.launchExchange(aty, aty.entity?.pointGoods?.goodsCode, 1, 1, false, isIntegral = true)
    }
}
