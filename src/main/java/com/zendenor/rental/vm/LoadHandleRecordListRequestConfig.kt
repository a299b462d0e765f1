/*
 * Sets up the handle-record list request builder, whose payload is a ListResponse of
 * HandleRecordEntity wrapped in BaseData; the only change is turning loading display off.
 */
package com.zendenor.rental.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.rental.eneity.HandleRecordEntity

object LoadHandleRecordListRequestConfig: ((RequestBuilder<RentalService, BaseData<ListResponse<HandleRecordEntity>>, ListResponse<HandleRecordEntity>>) -> Unit) {
    override fun invoke(builder: RequestBuilder<RentalService, BaseData<ListResponse<HandleRecordEntity>>, ListResponse<HandleRecordEntity>>) {
        builder.setShowLoading(false)
    }
}
