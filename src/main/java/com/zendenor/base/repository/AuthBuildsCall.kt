/*
 * Returns the Call from CommonService.getAuthBuildsList as is; the caller decides when and how to
 * run it.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

internal suspend fun CommonService.authBuildsCall(): Call<BaseData<List<AuthBuildsBean>>> {
    return getAuthBuildsList()
}
