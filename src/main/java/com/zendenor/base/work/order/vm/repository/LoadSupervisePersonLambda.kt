/*
 * Passes the ticket number to loadSupervisePerson unchanged, with no V22 switch.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.work.order.vm.service.OrderService

suspend fun OrderService.loadSupervisePersonLambda(
    ticketSn: String
) = loadSupervisePerson(ticketSn)
