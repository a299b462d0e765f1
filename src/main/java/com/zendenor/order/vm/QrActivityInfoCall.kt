/*
 * Captures a waybill number, withCode and conductor, and passes them in that order to
 * getQrActivityInfo.
 */
package com.zendenor.order.vm

class QrActivityInfoCall(
    private val waybillNo: String,
    private val withCode: String,
    private val conductor: String
) {

    suspend operator fun invoke(scope: OrderService) =
        scope.getQrActivityInfo(waybillNo, withCode, conductor)
}
