/*
 * Hands back the Call from CommonService.getCodeBuilding unchanged; this function does not execute
 * or enqueue it.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CodeBuildBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 描  述：获取大楼数据
 * */
internal suspend fun CommonService.codeBuildingCall(): Call<BaseData<List<CodeBuildBean>>> {
    return getCodeBuilding()
}
