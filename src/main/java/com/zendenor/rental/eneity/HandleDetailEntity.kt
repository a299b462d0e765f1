/*
 * Holds a reservation as seen by staff. Colour and icon come from the shared status extensions.
 * showBtn allows handling only while the reservation waits for pickup or return, so cancelled,
 * completed or null statuses get no button.
 */
package com.zendenor.rental.eneity

import android.graphics.drawable.Drawable
import com.zendenor.rental.display.STATUS_WAIT_RECEIVE
import com.zendenor.rental.display.STATUS_WAIT_RETURN
import com.zendenor.rental.display.statusIcon
import com.zendenor.rental.display.topColor
import java.io.Serializable

/**
 * 工作人员看到的租借详情
 *
 * @param status 1 待取货（处理即发放） 2 待归还（处理即归还） 3 已取消 4 已完成
 * @param contactPhone 申请人电话
 */
data class HandleDetailEntity(
    val id: String? = null,
    val goodsId: String? = null,
    val reserveGoodsName: String? = null,
    val goodsTypeDesc: String? = null,
    val coverPicture: String? = null,
    val reserveCount: Int? = null,
    val goodsCost: Double? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val reserveAt: Long? = null,
    val receiveAt: Long? = null,
    val receiveAddress: String? = null,
    val returnAt: Long? = null,
    val returnAddress: String? = null,
    val reserveByName: String? = null,
    val contactPhone: String? = null,
    val reserveByCompanyName: String? = null,
    val reserveByCompanyPhone: String? = null
) : Serializable {

    /**
     * Computed on each read from status, so these values are not part of equals, copy or the
     * serialized data.
     */
    val topColor: Int
        get() = status.topColor

    val statusIcon: Drawable?
        get() = status.statusIcon

    /** 待取货、待归还时可以处理 */
    val showBtn: Boolean
        get() = status == STATUS_WAIT_RECEIVE || status == STATUS_WAIT_RETURN
}
