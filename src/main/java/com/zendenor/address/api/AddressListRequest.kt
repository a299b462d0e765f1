/*
 * Defines a reusable setup step for address list calls: it sets the builder's loading option to
 * false, then passes a fresh AddressListBlock to request.
 */
package com.zendenor.address.api

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MyAddressBean

internal object AddressListRequest : (RequestBuilder<AddressService, BaseData<ListResponse<MyAddressBean>>, ListResponse<MyAddressBean>>) -> Unit {
    override fun invoke(
            requestBuilder: RequestBuilder<AddressService, BaseData<ListResponse<MyAddressBean>>, ListResponse<MyAddressBean>>
    ) {
        requestBuilder.showLoading(false)
        // A new AddressListBlock instance is created each time this runs, rather than being shared
        // between calls.
        requestBuilder.request(AddressListBlock())
    }
}
