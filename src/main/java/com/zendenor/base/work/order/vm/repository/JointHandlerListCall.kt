/*
 * Picks the OrderService joint handler list endpoint from IBaseHelper.isNewApi(), passes the same
 * possibly null ticketSn to either one, and returns the Call for the caller to run.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class JointHandlerListCall(private val ticketSn: String?) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<List<ChooseHandlerBean>>> {
        return if (IBaseHelper.isNewApi()) {
            service.jointHandlerList(ticketSn)
        } else {
            service.jointHandlerListLegacy(ticketSn)
        }
    }
}
