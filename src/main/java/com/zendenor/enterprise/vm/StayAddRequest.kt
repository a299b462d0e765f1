/*
 * Builder setup for stay-add requests that only turns on the loading indicator while the request
 * is running.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder

internal object StayAddRequest :
    (RequestBuilder<EnterpriseService, BaseData<AddStayBean>, AddStayBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<EnterpriseService, BaseData<AddStayBean>, AddStayBean>) {
        builder.showLoading(true)
    }
}
