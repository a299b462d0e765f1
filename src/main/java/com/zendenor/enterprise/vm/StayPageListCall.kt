package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.StayListBean
import retrofit2.Call

//驻留列表
class StayPageListCall(
    private val pageNumber: Int,
    private val pageSize: Int
) {
    suspend operator fun EnterpriseService.invoke(): Call<BaseData<ListResponse<StayListBean>>> {
        // pageNumber and pageSize go to getStayPageList as given, with no range checks.
        return getStayPageList(pageNumber, pageSize)
    }
}
