/*
 * Passes page index and size unchanged to getHandleRecordList and returns its Retrofit Call, which
 * runs only once executed or enqueued.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.rental.eneity.HandleRecordEntity
import retrofit2.Call

fun RentalService.loadHandleRecordList(pageIndex: Int, pageSize: Int): Call<BaseData<ListResponse<HandleRecordEntity>>> {
    return getHandleRecordList(pageIndex, pageSize)
}
