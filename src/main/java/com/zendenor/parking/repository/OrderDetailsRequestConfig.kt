/*
 * Applies two flags chosen by the caller to a RequestBuilder typed for order-detail requests. This
 * lets the same request run with or without loading and error display.
 */
package com.zendenor.parking.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.vm.service.ParkingService

/** Request options for loading order details. */
internal class OrderDetailsRequestConfig(
    private val showLoading: Boolean,
    private val showError: Boolean
) : (RequestBuilder<ParkingService, BaseData<OrderDetailsBean?>, OrderDetailsBean?>) -> Unit {

    /**
     * Sets only these two flags; this code changes no other builder option.
     */
    override fun invoke(
        builder: RequestBuilder<ParkingService, BaseData<OrderDetailsBean?>, OrderDetailsBean?>
    ) {
        builder.setShowLoading(showLoading)
        builder.setShowError(showError)
    }
}
