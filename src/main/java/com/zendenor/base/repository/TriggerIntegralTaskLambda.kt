/*
 * Builds a request that reports a points task as finished, packing its details into one request
 * body.
 */
package com.zendenor.base.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 触发积分任务
 */
fun CommonService.triggerIntegralTaskLambda(
    finishTaskType: Int,
    businessType: Int,
    businessId: String
): Call<BaseData<FlagBean>> {
    // Each argument becomes a body field whose key equals its parameter name, so renaming a key
    // changes the request the server receives.
    return triggerIntegralTask(BodyBuilder.build(
        "finishTaskType" to finishTaskType,
        "businessType" to businessType,
        "businessId" to businessId
    ))
}
