/*
 * Configures the stay-record list request builder by calling setShowLoading(false); its result
 * type is a ListResponse of StayListBean wrapped in BaseData.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.StayListBean
import com.lanvotor.net.RequestBuilder

//驻留记录
object StayListRequestConfig :
    (RequestBuilder<EnterpriseService, BaseData<ListResponse<StayListBean>>, ListResponse<StayListBean>>) -> Unit {
    override fun invoke(request: RequestBuilder<EnterpriseService, BaseData<ListResponse<StayListBean>>, ListResponse<StayListBean>>) {
        request.setShowLoading(false)
    }

}
