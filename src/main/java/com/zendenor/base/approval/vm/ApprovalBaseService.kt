/*
 * Declares the Retrofit GET call that loads a flow's track list, sending flowSn as a query
 * parameter and returning the list wrapped in BaseData.
 */
package com.zendenor.base.approval.vm

import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.base.bean.BaseData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApprovalBaseService {

    @GET(DETAIL_TRACK)
    fun loadDetailTrack(@Query("flowSn") flowSn: String): Call<BaseData<List<DetailTrackEntity>>>

    companion object{
        const val DETAIL_TRACK="appro/v1/flow-record/track-list"
    }
}
