/*
 * Invokable wrapper that returns the seeBoardPermission Call unsent, so the request runs only when
 * the caller executes or enqueues it.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.user.vm.service.MineService
import retrofit2.Call

class SeeBoardPermissionBlock {
    suspend operator fun invoke(
        service: MineService
    ): Call<BaseData<FlagBean>> {
        return service.seeBoardPermission()
    }
}
