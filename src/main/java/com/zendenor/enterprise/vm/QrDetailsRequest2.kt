/*
 * Builder setup for QR detail requests that only turns error-message display on, unlike the
 * berth-record setup that turns it off.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.QrDetailsBean
import com.lanvotor.net.RequestBuilder

internal object QrDetailsRequest2 :
    (RequestBuilder<EnterpriseService, BaseData<QrDetailsBean>, QrDetailsBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<EnterpriseService, BaseData<QrDetailsBean>, QrDetailsBean>) {
        builder.showErrorMsg(true)
    }
}
