/*
 * Invokable wrapper that returns MineService's identityUser Call unsent, so the caller must
 * execute or enqueue it to get the module list.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.user.entity.UserModule
import com.zendenor.user.vm.service.MineService
import retrofit2.Call

class IdentityUserBlock {
    suspend operator fun invoke(
        service: MineService
    ): Call<BaseData<List<UserModule>>> {
        return service.identityUser()
    }
}
