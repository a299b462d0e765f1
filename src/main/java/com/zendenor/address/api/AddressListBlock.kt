/*
 * Puts default addresses first in a list response. sortedByDescending is a stable sort, so entries
 * with equal defaultAddress keep their server order. A null list stays null, and the same response
 * object is changed and returned.
 */
package com.zendenor.address.api

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.MyAddressBean

/**
 * 地址列表返回后的整理：默认地址排在最前，其余保持接口的顺序
 */
internal class AddressListBlock : suspend (ListResponse<MyAddressBean>) -> ListResponse<MyAddressBean> {
    override suspend fun invoke(response: ListResponse<MyAddressBean>): ListResponse<MyAddressBean> {
        // Sorting in descending order puts the entries whose defaultAddress value is greatest
        // first.
        response.list = response.list?.sortedByDescending { it.defaultAddress }
        return response
    }
}
