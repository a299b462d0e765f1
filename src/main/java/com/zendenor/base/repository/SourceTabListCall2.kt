/*
 * Returns the Call from CommonService.getSourceTabLists unchanged, typed as a BaseData wrapping a
 * list of DisCoveryTabData.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.DisCoveryTabData
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

internal suspend fun CommonService.sourceTabListCall2(): Call<BaseData<List<DisCoveryTabData>>> {
    return getSourceTabLists()
}
