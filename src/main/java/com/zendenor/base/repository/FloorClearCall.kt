/*
 * Wraps the parameterless floorClear service call, returning the Retrofit Call and leaving its
 * execution to the caller.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** Request block of `floorClear`. */
private class FloorClearCall {
    suspend operator fun invoke(service: CommonService): Call<BaseData<FlagBean>> = service.floorClear()
}
