/*
 * Packs a license plate, name, phone and remark into a request body for getRemoveJsCar and returns
 * the Retrofit call typed to a FlagBean result.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.scaffold.api.ScaffoldService

import retrofit2.Call

internal class RemoveJsCarRequest(
        private val licensePlate: String,
        private val name: String,
        private val phone: String,
        private val remark: String) {

    /**
     * This is a member extension; it returns the call without running it.
     */
    suspend fun ScaffoldService.execute(): Call<BaseData<FlagBean>> {
        return getRemoveJsCar(
                BodyBuilder.build("licensePlate" to licensePlate,
                        "name" to name,
                        "phone" to phone,
                        "remark" to remark)
        )
    }
}
