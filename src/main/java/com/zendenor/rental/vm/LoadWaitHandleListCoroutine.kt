/*
 * Forwards paging and search arguments unchanged to getWaitHandleList, returning a Retrofit Call
 * for a BaseData-wrapped page of WaitHandleEntity.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.rental.eneity.WaitHandleEntity
import retrofit2.Call

fun RentalService.loadWaitHandleList(pageIndex: Int, pageSize: Int, search: String): Call<BaseData<ListResponse<WaitHandleEntity>>> {
    return getWaitHandleList(pageIndex, pageSize, search)
}
