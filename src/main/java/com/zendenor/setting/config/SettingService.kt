/*
 * Declares the Retrofit logout call, a POST with no body to a path relative to the base URL, with
 * a BaseData-wrapped FlagBean as the response.
 */
package com.zendenor.setting.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call
import retrofit2.http.POST

interface SettingService {
    companion object {
        const val USER_LOGOUT = "sys/v1/logout"
    }


    /**
     * 退出接口
     */
    @POST(USER_LOGOUT)
    fun logout(): Call<BaseData<FlagBean>>
}
