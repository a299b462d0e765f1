package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** Request block of `getActivityList`: asks the service for one page of activity items. */
private class ActivityItemListCall(private val pageNum: Int, private val pageSize: Int) {
    /**
     * The page values reach getActivityList unchecked. The Call is returned unexecuted for the
     * caller to run.
     */
    suspend operator fun invoke(service: CommonService): Call<BaseData<ListResponse<ActivityItemBean>>> =
        service.getActivityList(pageNum, pageSize)
}
