/*
 * Returns the Retrofit Call that OrderService.getOrderTypeList produces for the order type list.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.OrderTypeBean
import retrofit2.Call

object OrderTypeListFunction {
    suspend operator fun invoke(scope: OrderService): Call<BaseData<List<OrderTypeBean>>> =
        scope.getOrderTypeList()
}
