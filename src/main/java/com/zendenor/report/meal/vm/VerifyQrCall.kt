/*
 * Wraps the id in a one-field body and returns the verifyQr Retrofit Call for it.
 */
package com.zendenor.report.meal.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

private suspend fun ReportMealService.VerifyQrCall(id: Int): Call<BaseData<FlagBean>> {
    return verifyQr(BodyBuilder.build("id" to id))
}
