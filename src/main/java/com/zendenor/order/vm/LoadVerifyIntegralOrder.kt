/*
 * Holds verify-integral order parameters and, given an OrderService, returns the Retrofit Call
 * built from them.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.VerifyIntegralOrderEntity
import retrofit2.Call

internal class LoadVerifyIntegralOrder(
    private val orderId: String,
    private val type: Int?,
    private val count: Int?,
    private val flowSn: String?
) : suspend (OrderService) -> Call<BaseData<VerifyIntegralOrderEntity>> {
    override suspend fun invoke(service: OrderService): Call<BaseData<VerifyIntegralOrderEntity>> {
        // Nullable type, count and flowSn pass through unchanged; the Call is only created here,
        // not executed.
        return service.loadVerifyIntegralOrder(orderId, type, count, flowSn)
    }
}
