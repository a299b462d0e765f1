/*
 * Puts orderNo and cancelReason into a request body with BodyBuilder and sends it to
 * vehicleApplyWithdrawV2.
 */
package com.zendenor.order.vm

import com.zendenor.net.entity.BodyBuilder

class VehicleApplyWithdrawCall(private val orderNo: String, private val cancelReason: String) {

    suspend operator fun invoke(scope: OrderService) =
        scope.vehicleApplyWithdrawV2(BodyBuilder.build("orderNo" to orderNo, "cancelReason" to cancelReason))

}
