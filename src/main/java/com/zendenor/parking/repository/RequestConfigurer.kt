/*
 * A stateless singleton callback for a pay-parameters request builder; invoking it only switches
 * the builder's loading display on.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.lanvotor.net.RequestBuilder
import com.zendenor.parking.vm.service.ParkingService

internal object RequestConfigurer : Function1<RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>, Unit> {

    override fun invoke(builder: RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>) {
        builder.showLoading(true)
    }
}
