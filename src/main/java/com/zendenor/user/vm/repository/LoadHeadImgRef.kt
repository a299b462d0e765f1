/*
 * Singleton invokable that returns the loadHeadImg Call without sending it, so it can be called
 * directly with no construction step.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.vm.service.MineService
import retrofit2.Call

object LoadHeadImgRef {
    suspend operator fun invoke(
        service: MineService
    ): Call<BaseData<HeadImgBean>> {
        return service.loadHeadImg()
    }
}
