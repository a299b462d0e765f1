/*
 * Configures the bill-list request builder by calling setShowLoading(false); being a stateless
 * object function, it can be reused for every list request.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BillListBean
import com.lanvotor.net.RequestBuilder

//费用账单列表
object BillListRequestConfig : (RequestBuilder<EnterpriseService, BaseData<BillListBean>, BillListBean>) -> Unit {
    override fun invoke(request: RequestBuilder<EnterpriseService, BaseData<BillListBean>, BillListBean>) {
        request.setShowLoading(false)
    }
}
