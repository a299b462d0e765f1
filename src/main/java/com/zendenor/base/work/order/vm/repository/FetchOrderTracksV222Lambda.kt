/*
 * When V22 is enabled this calls fetchOrderTracksV222. When it is disabled it falls back to the
 * same fetchOrderTracks call.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService

suspend fun OrderService.fetchOrderTracksV222Lambda(ticketSn: String) =
    if (IBaseHelper.isV22Enabled()) fetchOrderTracksV222(ticketSn) else fetchOrderTracks(ticketSn)
