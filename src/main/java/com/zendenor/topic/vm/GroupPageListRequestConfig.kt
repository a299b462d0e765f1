/*
 * Shared, stateless configuration for the group page-list request. Invoking it on that request's
 * RequestBuilder passes false to showLoading and makes no other builder call.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

object GroupPageListRequestConfig : (RequestBuilder<CommonService, BaseData<ListResponse<GroupDataBean>>, ListResponse<GroupDataBean>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<CommonService, BaseData<ListResponse<GroupDataBean>>, ListResponse<GroupDataBean>>
    ) {
        builder.showLoading(
            false
        )
    }
}
