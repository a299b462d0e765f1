/*
 * Wraps an action code and a Long id into a body for the enterprise service's auth call and
 * returns its Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.TypeBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class AuthLambda(private val action: Int, private val id: Long) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<TypeBean>> {
        return service.auth(BodyBuilder.build("action" to action, "id" to id))
    }
}
