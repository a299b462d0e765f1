package com.zendenor.base.repository

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** Request block of `listActivity2`: asks the service for one page of activities. */
private class ListActivity2Call(private val pageNum: Int, private val pageSize: Int) {
    /**
     * pageNum and pageSize go through unchecked, so zero or negative values reach listActivity2
     * unchanged.
     */
    suspend operator fun invoke(service: CommonService): Call<BaseData<ListResponse<ActivityListEntity2>>> =
        service.listActivity2(pageNum, pageSize)
}
