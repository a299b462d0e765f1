/*
 * Supplies a Retrofit call to getMyScore as a suspend function of the service; with no parameters,
 * every instance makes the same request.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

internal class MyScoreFetcher : suspend (CommonService) -> Call<BaseData<MyScoreBean>> {
    override suspend fun invoke(service: CommonService): Call<BaseData<MyScoreBean>> {
        return service.getMyScore()
    }
}
