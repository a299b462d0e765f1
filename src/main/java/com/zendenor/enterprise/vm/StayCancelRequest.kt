/*
 * Cancels a stay by sending the stay id and the refusal reason as a built body to stayCancel on an
 * EnterpriseService receiver.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.TypeBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 取消驻留
 */
class StayCancelRequest(private val id: Int, private val refuseReason: String) {

    suspend operator fun EnterpriseService.invoke(): Call<BaseData<TypeBean>> {
        // Keys id and refuseReason are the field names in the sent body.
        return stayCancel(
            BodyBuilder.build(
                "id" to id,
                "refuseReason" to refuseReason
            )
        )
    }

}
