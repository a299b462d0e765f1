package com.zendenor.integral.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.integral.config.IntegralService
import com.zendenor.integral.bean.MemberLevelEntity
import retrofit2.Call

/** Suspend block run against the service to build the member level request. */
internal class LoadMemberLevelLambda : suspend (IntegralService) -> Call<BaseData<MemberLevelEntity>> {

    /**
     * Nothing suspends here. The Call is only built, and nothing is sent until the caller executes
     * or enqueues it.
     */
    override suspend operator fun invoke(service: IntegralService): Call<BaseData<MemberLevelEntity>> {
        return service.loadMemberLevel()
    }

}
