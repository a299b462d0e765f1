/*
 * Builds the registration call, in which BodyBuilder packs phone, password and verifyPassword into
 * one request body that is passed to registerCy.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class CyRegisterFetcher(
    val phone: String, val password: String, val verifyPassword: String
) : suspend (CommonService) -> Call<BaseData<FlagBean>> {
    override suspend fun invoke(service: CommonService): Call<BaseData<FlagBean>> {
        // Both passwords are sent as given, and nothing here checks that they match.
        return service.registerCy(
            BodyBuilder.build(
                "phone" to phone, "password" to password, "verifyPassword" to verifyPassword
            )
        )
    }
}
