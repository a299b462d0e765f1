/*
 * Builds a suspend lambda, run on an OrderService receiver, that picks the order-details call when
 * invoked.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**
 * 加载工单详情
 */
fun fetchOrderDetailsRequest(sn: String): suspend OrderService.() -> Call<BaseData<OrderDetailsBean?>> {
    return {
        // The flag is read when the lambda runs. The old API needs a numeric id, so sn.toLong()
        // throws NumberFormatException when sn is not digits.
        if (IBaseHelper.isNewApi) fetchOrderDetailsBySn(sn)
        else fetchOrderDetailsById(sn.toLong())
    }
}
