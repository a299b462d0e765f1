/*
 * Holds profile fields from construction and, when invoked, packs them into one request body for
 * MineService.updateUserInfo, returning the unsent Call.
 */
package com.zendenor.user.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.user.vm.service.MineService
import retrofit2.Call

class UpdateUserInfoBlock(
    private val nickname: String,
    private val gender: Int,
    private val birth: Long?,
) {
    suspend operator fun invoke(
        service: MineService
    ): Call<BaseData<FlagBean>> {
        return service.updateUserInfo(
            BodyBuilder.build(
                "nickname" to nickname,
                "gender" to gender,
                "birth" to birth
            )
        )
    }
}
