/*
 * Captures a QR id and, when invoked, returns EnterpriseService.getQrDetails for that id as a
 * Retrofit Call that has not run.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.QrDetailsBean
import retrofit2.Call

internal class QrDetailsRequest(private val qrId: Int) {

    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<QrDetailsBean>> {
        return service.getQrDetails(qrId)
    }

}
