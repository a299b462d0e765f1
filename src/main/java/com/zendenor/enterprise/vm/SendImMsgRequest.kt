/*
 * Packs a visit id, visitor name and mobile into one request body and returns the sendImMsg
 * Retrofit Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class SendImMsgRequest(private val visitId: String, private val visitorName: String, private val visitorMobile: String) {

    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<Boolean>> {
        // Each value is paired with a fixed key string here, so callers supply only the values
        // through the constructor.
        return service.sendImMsg(BodyBuilder.build(
                "visitId" to visitId,
                "visitorName" to visitorName,
                "visitorMobile" to visitorMobile
        ))
    }
}
