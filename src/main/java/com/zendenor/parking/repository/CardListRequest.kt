/*
 * Sets up the card list request so that each loaded list, along with its cache flag, passes
 * through CardListReset.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.vm.service.ParkingService

object CardListRequest {
    operator fun RequestBuilder<ParkingService, BaseData<List<CardListEntity>>, List<CardListEntity>>.invoke() {
        // The with block brings CardListReset's list extension into scope, and this@transform is
        // the transform lambda's receiver list.
        transform { isFromCache -> with(CardListReset) { this@transform.invoke(isFromCache) } }
    }
}
