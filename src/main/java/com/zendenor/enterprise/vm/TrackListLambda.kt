/*
 * Holds flowSn and, when invoked with an EnterpriseService, returns its track-list Retrofit Call
 * without executing it.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.TrackListBean
import retrofit2.Call

class TrackListLambda(private val flowSn: String) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<List<TrackListBean>>> {
        return service.getTrackList(flowSn)
    }
}
