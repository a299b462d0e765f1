/*
 * Wraps the order number into a request body and passes it to the service's add-to-cart call.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 加入购物车lambda
 */
internal class AddCartLambda(
    private val orderNo: String
) : suspend (OrderService) -> Call<BaseData<FlagBean>> {
    /**
     * The mock flag is read on every invocation, and the same body goes to addCartMock or addCart
     * accordingly.
     */
    override suspend fun invoke(service: OrderService): Call<BaseData<FlagBean>> =
        BodyBuilder.build("orderNo" to orderNo).let { if (IBaseHelper.isMock())service.addCartMock(it) else   service.addCart(it)}
}
