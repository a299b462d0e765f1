/*
 * Builder setup for berth-record requests that only switches off error-message display, so
 * failures of this request are handled without one.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BerthedRecordBean
import com.lanvotor.net.RequestBuilder

internal object BerthRecordsRequest :
    (RequestBuilder<EnterpriseService, BaseData<BerthedRecordBean>, BerthedRecordBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<EnterpriseService, BaseData<BerthedRecordBean>, BerthedRecordBean>) {
        // False keeps this request from surfacing its own error message.
        builder.showErrorMsg(false)
    }
}
