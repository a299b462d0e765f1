/*
 * Wraps the id in a single-entry request body and hands it to the service's verifyQrCode,
 * returning that call.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

internal suspend fun SuppliesService.verifyQrCode(id: Long): Call<BaseData<FlagBean>> {
    return verifyQrCode(BodyBuilder.build(Pair("id", id)))
}
