/*
 * Opens workstation order details for the given id, then finishes the activity and reports true.
 */
package com.zendenor.work.seat.ui

import com.zendenor.base.utils.RouterJump

/**
 * 跳转到工位订单详情并关闭当前页面。
 */
internal class RouteAndFinishCallback(
    private val aty: TemporarySeatApplyAty,
    private val id: Long?
) : () -> Boolean {
    override fun invoke(): Boolean {
        // A null id skips navigation, but the page still closes.
        id?.let { RouterJump.instance.launchWorkStationOrderDetails(context = aty.getActivity(), it.toString()) }
        aty.finish()
        return true
    }
}
