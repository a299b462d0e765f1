/*
 * Exposes the service's alive-log endpoint as an extension that returns an unexecuted Retrofit
 * Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

fun CommonService.aliveLogLambda(): Call<BaseData<FlagBean>> {
    return getAliveLog()
}
