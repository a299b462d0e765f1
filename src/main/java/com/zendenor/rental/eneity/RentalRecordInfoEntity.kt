/*
 * Holds one reservation for the my-rentals and rental-record lists and derives, from its status
 * code, the icon, colour, time label and value, and address label and value each row shows. A null
 * or unknown status gets no icon, the reserve-time label and value, and the pickup-site label.
 * Money fields are strings here, unlike in the detail entities, so goodsCost is passed into the
 * format string unchanged.
 */
package com.zendenor.rental.eneity

import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.display.STATUS_CANCEL
import com.zendenor.rental.display.STATUS_COMPLETE
import com.zendenor.rental.display.STATUS_WAIT_RECEIVE
import com.zendenor.rental.display.STATUS_WAIT_RETURN
import com.zendenor.rental.display.lastTime
import com.zendenor.rental.display.statusColor
import com.zendenor.utils.app.contextString
import java.io.Serializable

/**
 * 我的租借、租借记录的一条预约
 *
 * @param status 1 待取货 2 待归还 3 已取消 4 已完成
 * @param goodsCost 物品价值（元）
 * @param deposit 押金合计（元）
 * @param latestReceiveTime 最晚取货日期
 * @param reserveAddress 预约的取货网点地址
 * @param qrCodeInfo 取货/归还时出示的二维码内容
 */
data class RentalRecordInfoEntity(
    val id: String? = null,
    val goodsId: String? = null,
    val reserveGoodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val coverPicture: String? = null,
    val reserveCount: Int? = null,
    val goodsCost: String? = null,
    val deposit: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val reserveAt: Long? = null,
    val latestReceiveTime: Long? = null,
    val receiveAt: Long? = null,
    val returnAt: Long? = null,
    val positionName: String? = null,
    val contactPhone: String? = null,
    val reserveAddress: String? = null,
    val receiveAddress: String? = null,
    val returnAddress: String? = null,
    val qrCodeInfo: String? = null
) : Serializable {

    val statusColor: Int
        get() = status.statusColor

    /** 列表中状态前的图标 */
    val statusIcon: Int?
        get() = when (status) {
            STATUS_WAIT_RECEIVE -> R.drawable.rental_ic_status_wait_pick_up
            STATUS_WAIT_RETURN -> R.drawable.rental_ic_status_wait_return
            STATUS_CANCEL -> R.drawable.rental_ic_status_cancel
            STATUS_COMPLETE -> R.drawable.rental_ic_status_complete
            else -> null
        }

    /** 待归还 */
    val waitReturn: Boolean
        get() = status == STATUS_WAIT_RETURN

    val goodsCostText: String?
        get() = goodsCost?.let { contextString(R.string.rental_money_yuan, it) }

    /**
     * This label pairs with timeTextValue below, case by case; when a status case is added or
     * changed, keep both when blocks aligned so label and value match.
     */
    val timeText: String
        get() = when (status) {
            STATUS_WAIT_RECEIVE -> contextString(R.string.rental_pick_up_time)
            STATUS_WAIT_RETURN -> contextString(R.string.rental_receive_time)
            STATUS_COMPLETE -> contextString(R.string.rental_return_time)
            else -> contextString(R.string.rental_reserve_time)
        }

    /**
     * Each status shows its next relevant time: the pickup deadline, the pickup time while the
     * item is out, the return time once completed, and otherwise the reservation time. A null
     * timestamp gives null in every case except pickup, which goes through lastTime.
     */
    val timeTextValue: String?
        get() = when (status) {
            STATUS_WAIT_RECEIVE -> latestReceiveTime.lastTime
            STATUS_WAIT_RETURN -> receiveAt?.let { DateUtils.format(it) }
            STATUS_COMPLETE -> returnAt?.let { DateUtils.format(it) }
            else -> reserveAt?.let { DateUtils.format(it) }
        }

    val addressText: String
        get() = when (status) {
            STATUS_WAIT_RETURN -> contextString(R.string.rental_return_address)
            STATUS_COMPLETE -> contextString(R.string.rental_return_site)
            else -> contextString(R.string.rental_pick_up_site)
        }

    /**
     * A completed reservation prefers the return address and falls back to the reserved address
     * when that is null; every other status shows the reserved address.
     */
    val addressValueText: String?
        get() = if (status == STATUS_COMPLETE) returnAddress ?: reserveAddress else reserveAddress
}
