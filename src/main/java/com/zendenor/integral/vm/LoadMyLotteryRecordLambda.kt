/*
 * Captures a lottery type and paging values so that a later call with the service returns the
 * Retrofit call for that page of lottery records.
 */
package com.zendenor.integral.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.integral.config.IntegralService
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean
import retrofit2.Call

/** Suspend block run against the service to build the lottery record page request. */
internal class LoadMyLotteryRecordLambda(
        private val lotteryType: String,
        private val pageIndex: Int,
        private val pageSize: Int
) : suspend (IntegralService) -> Call<BaseData<ListResponse<IntegralMyLotteryRecordBean>>> {

    override suspend operator fun invoke(service: IntegralService): Call<BaseData<ListResponse<IntegralMyLotteryRecordBean>>> {
        // The captured values go to the service unchanged and in the order type, index, size, with
        // no range checks here.
        return service.loadMyLotteryRecord(lotteryType, pageIndex, pageSize)
    }

}
