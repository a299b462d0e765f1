package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.TrackListBean
import retrofit2.Call

class TrackListLambda(private val label: String) {
    suspend operator fun invoke(scope: EnterpriseService): Call<BaseData<List<TrackListBean>>> {
        // Nothing here executes the returned Call; the caller must run it.
        return scope.getTrackList(label)
    }
}
