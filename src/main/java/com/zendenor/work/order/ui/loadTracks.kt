/*
 * Loads the order's flow tracks through one of two view-model requests and returns the response
 * data, which may be null.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.OrderTrackBean

suspend fun loadTracks(aty: WorkOrderDetailsAty): List<OrderTrackBean>? {
    val tracks =
        if (aty.shouldLoadTracks() == true && IBaseHelper.isLogin()) {
            // 已登录,且有工单流转信息
            aty.orderVm.fetchOrderTracksv222(aty, aty.ticketSn).data
        } else {
            // Runs when shouldLoadTracks returns false or null, or the user is not logged in.
            aty.orderVm
                .getOrderTracksAwait(aty, aty.orderDetailsBean?.ticketSn.toString())
                .data
        }
    return tracks
}
