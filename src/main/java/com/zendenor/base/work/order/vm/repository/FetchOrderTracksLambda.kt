/*
 * Sends a track lookup for one ticket to fetchOrderTracksV22 or fetchOrderTracks, based on
 * IBaseHelper's V22 flag at call time.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService

suspend fun OrderService.fetchOrderTracksLambda(ticketSn: String) = if (IBaseHelper.isV22Enabled()) fetchOrderTracksV22(ticketSn) else fetchOrderTracks(ticketSn)
