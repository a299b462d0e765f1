/*
 * Builds a user-phone request body from the user id, phone, gender, nickname, password and phone
 * captcha. It sends the body through getUserPhone and returns the Retrofit call for a
 * UserPhoneBean result.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.UserPhoneBean

import retrofit2.Call

internal class UserPhoneRequest(
        private val userId: Int,
        private val phone: String,
        private val gender: Int,
        private val nickname: String,
        private val repository: ScaffoldRepository,
        private val password: String,
        private val phoneCaptcha: String) {

    /**
     * This is a member extension, so it needs a ScaffoldService receiver in the request's scope.
     */
    suspend fun ScaffoldService.execute(): Call<BaseData<UserPhoneBean>> {
        // The password goes out as the repository's sha256Hex of it, not as the plain text passed
        // in.
        return getUserPhone(
                BodyBuilder.build("userId" to userId,
                        "phone" to phone,
                        "gender" to gender,
                        "nickname" to nickname,
                        "password" to repository.sha256Hex(password),
                        "phoneCaptcha" to phoneCaptcha)
        )
    }
}
