/*
 * Shows the order's address in one of two modes. In delivery mode it shows the recipient's name
 * and phone with the chosen address, or a prompt when there is none, and a click passes the
 * current address to jump2AddressList. In pick-up mode it shows only the pick-up address and
 * clicks do nothing. showByType writes the cur* state that the click handler later reads.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.order.R
import com.zendenor.order.bean.ChooseOrderAddressEntity
import com.zendenor.order.bean.ChooseOrderAddressEntity.ShowType
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 确认订单的地址：配送时显示收件人、电话与地址，点击去选择地址；自提时显示自提地址
 */
class AddressView(context: Context, attr: AttributeSet? = null) : ClaRoundConstraintLayout(context, attr) {

    var curType: ShowType = ShowType.DELIVERY
        private set
    var curAddress: String? = null
        private set
    var curPhone: String? = null
        private set
    var curName: String? = null
        private set

    /**
     * Receives the current address, or an empty string when none is set. While it is null, clicks
     * do nothing.
     */
    var jump2AddressList: ((address: String) -> Unit)? = null

    private val tvNamePhone by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvNamePhone) }
    private val tvAddress by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvAddress) }

    init {
        inflate(context, R.layout.order_layout_address_view, this)
        setTriggerDelay(600L)
        safeClick {
            // 只有配送可以选择地址
            if (curType == ShowType.DELIVERY) {
                jump2AddressList?.invoke(curAddress ?: "")
            }
        }
    }

    /**
     * @param entity 已选的收件信息（配送时使用）
     * @param pickUpAddress 自提地址
     */
    fun showByType(type: ShowType, entity: ChooseOrderAddressEntity?, pickUpAddress: String?) {
        curType = type
        if (type == ShowType.DELIVERY) {
            // An entity marked as pick-up gives no address in delivery mode, so the prompt shows,
            // but its name and phone are still kept.
            curAddress = entity?.takeIf { it.type != ShowType.PICK_UP }?.address
            curPhone = entity?.phone
            curName = entity?.name
            // Example: name A and a null phone give "A". Both null give an empty string, which
            // hides the row.
            val namePhone = listOfNotNull(curName, curPhone).joinToString(" ")
            tvNamePhone.visibility = if (namePhone.isBlank()) View.GONE else View.VISIBLE
            tvNamePhone.text = namePhone
            tvAddress.text = if (curAddress.isNullOrBlank()) context.getString(R.string.order_please_select_delivery_address) else curAddress
        } else {
            // Name and phone are cleared so they do not carry over from an earlier delivery
            // selection.
            curAddress = pickUpAddress
            curPhone = null
            curName = null
            tvNamePhone.visibility = View.GONE
            tvAddress.text = pickUpAddress
        }
    }
}
