/*
 * Wraps OrderService.quickReplyTemp for one template id and returns the Call, whose data is a list
 * of strings that may be null.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class QuickReplyTempCall(private val tempId: String) {
    suspend operator fun invoke(orderService: OrderService): Call<BaseData<List<String?>>> {
        return orderService.quickReplyTemp(tempId)
    }
}
