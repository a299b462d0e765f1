/*
 * A singleton function object that marks a direct-payment request builder as requiring login
 * before it is sent.
 */
package com.zendenor.parking.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.parking.vm.service.ParkingService

object WxPayRequestConfigurer : (RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>) -> Unit {
    /**
     * Only the login requirement is set; other builder options are left untouched.
     */
    override fun invoke(builder: RequestBuilder<ParkingService, BaseData<PayParameters>, PayParameters>) {
        builder.requireLogin(true)
    }
}
