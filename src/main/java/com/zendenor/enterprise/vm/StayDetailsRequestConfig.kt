/*
 * Configures the stay-details request builder by calling setShowLoading(false); the stateless
 * singleton can be shared by every details request.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.DetailsStayBean
import com.lanvotor.net.RequestBuilder

//驻留详情
object StayDetailsRequestConfig : (RequestBuilder<EnterpriseService, BaseData<DetailsStayBean>, DetailsStayBean>) -> Unit {
    override fun invoke(request: RequestBuilder<EnterpriseService, BaseData<DetailsStayBean>, DetailsStayBean>) {
        request.setShowLoading(false)
    }
}
