/*
 * Sets up the card pay info request so that DefaultChargeSelector marks the default or last charge
 * option as selected on each loaded entity.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.vm.service.ParkingService

object CardPayInfoRequest {
    operator fun RequestBuilder<ParkingService, BaseData<CardPayInfoEntity>, CardPayInfoEntity>.invoke() {
        // this@transform is the lambda's receiver entity.
        transform { isFromCache -> with(DefaultChargeSelector) { this@transform.invoke(isFromCache) } }
    }
}
