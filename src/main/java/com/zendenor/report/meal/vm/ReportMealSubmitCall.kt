/*
 * Packs the five meal report fields into a body and returns the Retrofit Call that reportMeal
 * gives for it.
 */
package com.zendenor.report.meal.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

private suspend fun ReportMealService.ReportMealSubmitCall(
    applyDate: String, type: Int, setMeal: Int?, quantity: Int, note: String
): Call<BaseData<FlagBean>> {
    // setMeal is the only nullable field and is handed to BodyBuilder as is.
    val body = BodyBuilder.build(
        "applyDate" to applyDate,
        "type" to type,
        "setMeal" to setMeal,
        "quantity" to quantity,
        "note" to note,
    )
    return reportMeal(body)
}
