/*
 * Configures each bill-detail request builder by calling setShowLoading(false) on it; the
 * singleton holds no state, so one instance serves every request.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BillDetailsBean
import com.lanvotor.net.RequestBuilder

//费用账单详情
object BillDetailsRequestConfig :
    (RequestBuilder<EnterpriseService, BaseData<BillDetailsBean>, BillDetailsBean>) -> Unit {
    override fun invoke(request: RequestBuilder<EnterpriseService, BaseData<BillDetailsBean>, BillDetailsBean>) {
        request.setShowLoading(false)
    }
}
