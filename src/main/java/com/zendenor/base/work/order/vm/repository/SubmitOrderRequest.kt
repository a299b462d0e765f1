/*
 * Builds the suspend submit call for a new order, picking V2 or the old endpoint by
 * IBaseHelper.isNewApi. Both send formDataId and BaseConfig.appSource in the body.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 提交工单
 */
fun submitOrderRequest(
    ticketTypeId: String,
    formDataId: Int
): suspend OrderService.() -> Call<BaseData<FlagBean?>> {
    return {
        // Flag and appSource are read when the lambda runs. V2 sends ticketTypeId as a string in
        // the body. The old call needs it as an Int argument, so toInt() throws
        // NumberFormatException on non-numeric ids.
        if (IBaseHelper.isNewApi) submitOrderV2(
            BodyBuilder.build(
                "ticketTypeId" to ticketTypeId,
                "formDataId" to formDataId,
                "source" to BaseConfig.appSource
            )
        ) else submitOrder(
            ticketTypeId.toInt(),
            BodyBuilder.build("formDataId" to formDataId, "source" to BaseConfig.appSource)
        )
    }
}
