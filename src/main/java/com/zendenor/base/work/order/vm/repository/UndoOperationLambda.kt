/*
 * Builds the undo request for a ticket, chosen by IBaseHelper.isNewApi(): the new call wraps
 * ticketSn in a body under the key "ticketSn", and the legacy call takes it directly.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

suspend fun OrderService.UndoOperationLambda(ticketSn: String): Call<BaseData<FlagBean>> =
    if (IBaseHelper.isNewApi()) {
        undo(BodyBuilder.build("ticketSn" to ticketSn))
    } else {
        undoLegacy(ticketSn)
    }
