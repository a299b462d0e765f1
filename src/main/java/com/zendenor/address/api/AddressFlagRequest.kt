/*
 * Defines a reusable setup step for address calls whose response wraps a FlagBean; applying it to
 * a builder only calls showToast(true).
 */
package com.zendenor.address.api

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

internal object AddressFlagRequest: (RequestBuilder<AddressService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(
            requestBuilder: RequestBuilder<AddressService, BaseData<FlagBean>, FlagBean>) {
        requestBuilder.showToast(true)
    }
}
