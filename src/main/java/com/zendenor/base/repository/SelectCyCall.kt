/*
 * Stateless wrapper whose suspend invoke returns the getIsSlectCy Call for the caller to run.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** Request block of `getIsSlectCy`. */
private class SelectCyCall {
    suspend operator fun invoke(service: CommonService): Call<BaseData<FlagBean>> = service.getIsSlectCy()
}
