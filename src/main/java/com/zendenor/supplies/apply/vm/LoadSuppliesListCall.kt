/*
 * Passes page, page size and keyword to getSuppliesList unchanged and returns the Retrofit call it
 * produces.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import retrofit2.Call

internal suspend fun SuppliesService.loadSuppliesList(
    page: Int,
    pageSize: Int,
    keyword: String?,
): Call<BaseData<ListResponse<SuppliesListEntity>>> {
    // A null keyword is passed through as is.
    return getSuppliesList(page, pageSize, keyword)
}
