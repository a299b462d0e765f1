/*
 * Wraps the announcement list endpoint as a paged Retrofit Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 公告列表请求
 */
fun CommonService.announcementsListLambda(page: Int, pageSize: Int): Call<BaseData<ListResponse<AnnouncementBean>>> {
    // Page and pageSize are forwarded unchanged, and no bounds are checked here.
    return getAnnouncementsList(page, pageSize)
}
