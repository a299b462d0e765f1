/*
 * Picks the V22 operation-status endpoint when IBaseHelper reports V22 enabled, else the older
 * one. The flag is read again on each call.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService

suspend fun OrderService.fetchOrderOperationStatusV22Lambda(ticketSn: String) =
    if (IBaseHelper.isV22Enabled()) fetchOrderOperationStatusV22(ticketSn) else fetchOrderOperationStatus(ticketSn)
