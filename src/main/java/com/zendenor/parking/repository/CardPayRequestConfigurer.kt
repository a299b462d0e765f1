/*
 * A singleton function object that configures a card-payment request builder so the request
 * requires login.
 */
package com.zendenor.parking.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.parking.vm.service.ParkingService

object CardPayRequestConfigurer : (RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>) -> Unit {
    /**
     * Being a function type, it can be passed wherever a builder-configuring lambda is expected.
     */
    override fun invoke(builder: RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>) {
        builder.requireLogin(true)
    }
}
