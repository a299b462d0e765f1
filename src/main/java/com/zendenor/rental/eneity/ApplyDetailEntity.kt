/*
 * Holds a reservation detail for the renter and derives display values from it. Colour, icon and
 * opening hours text come from the shared status and time-list extensions, while the address and
 * the cancel and QR flags are decided here from the status constants. A null status matches no
 * constant, so both flags are false and the address falls back to reserveAddress.
 */
package com.zendenor.rental.eneity

import android.graphics.drawable.Drawable
import com.zendenor.rental.display.STATUS_COMPLETE
import com.zendenor.rental.display.STATUS_WAIT_RECEIVE
import com.zendenor.rental.display.STATUS_WAIT_RETURN
import com.zendenor.rental.display.showText
import com.zendenor.rental.display.statusIcon
import com.zendenor.rental.display.topColor
import java.io.Serializable

/**
 * 租借详情（我的预约）
 *
 * @param status 1 待取货 2 待归还 3 已取消 4 已完成
 * @param subStatusDesc 状态说明
 * @param goodsCost 物品价值（元）
 * @param deposit 押金合计（元）
 * @param positionName 预约的取货网点
 * @param contactPhone 网点电话
 * @param reserveAddress 网点地址
 * @param timeList 网点营业时间
 * @param receiveAddress 实际取货网点
 * @param returnAddress 实际归还网点
 */
data class ApplyDetailEntity(
    val id: String? = null,
    val goodsId: String? = null,
    val reserveGoodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val coverPicture: String? = null,
    val reserveCount: Int? = null,
    val goodsCost: Double? = null,
    val deposit: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val subStatusDesc: String? = null,
    val reserveAt: Long? = null,
    val latestReceiveTime: Long? = null,
    val receiveAt: Long? = null,
    val receiveAddress: String? = null,
    val returnAt: Long? = null,
    val returnAddress: String? = null,
    val positionName: String? = null,
    val contactPhone: String? = null,
    val reserveAddress: String? = null,
    val timeList: List<OpeningTimeEntity>? = null,
    val qrCodeInfo: String? = null
) : Serializable {

    /**
     * These are computed on each read and have no backing field, so they stay in step with status
     * and are not part of equals, copy or the serialized form.
     */
    val topColor: Int
        get() = status.topColor

    val statusIcon: Drawable?
        get() = status.statusIcon

    val timeListText: String?
        get() = timeList.showText

    /** 二维码弹窗中的地址 */
    val addressValueText: String?
        get() = if (status == STATUS_COMPLETE) returnAddress ?: reserveAddress else reserveAddress

    /** 只有待取货可以取消预约 */
    val showCancel: Boolean
        get() = status == STATUS_WAIT_RECEIVE

    /** 待取货、待归还时出示二维码 */
    val showQr: Boolean
        get() = status == STATUS_WAIT_RECEIVE || status == STATUS_WAIT_RETURN
}
