/*
 * Wraps one accept-or-reject request for a ticket so it can be run later against an OrderService.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * @Desc 接单或者拒单
 *
 */
class AcceptOrRejectOrder(private val sn: String, private val checkType: Int) {

    /**
     * Sends sn as ticketSn and checkType unchanged in the body, and hands back the Retrofit Call
     * without running it.
     */
    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> = service.acceptOrRejectOrder(
        BodyBuilder.build("ticketSn" to sn, "checkType" to checkType)
    )
}
