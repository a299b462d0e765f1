/*
 * Wraps the paged office list loader as a Retrofit Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

fun CommonService.officeationListLambda(
    month: String,
    pageSize: String,
    page: String
): Call<BaseData<List<OffSetOfficeEntity>>> {
    // Month, pageSize and page are all strings and are forwarded unchanged in the same order.
    return loadOfficeationList(month, pageSize, page)
}
