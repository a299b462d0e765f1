/*
 * Retrofit interface for account endpoints, with paths taken from UserApi. It covers four login
 * variants, logout, register, several password reset, set and change variants, a profile update
 * and a paged list. Bodies arrive as prebuilt RequestBody objects, so callers choose the field
 * names. Every response is wrapped in BaseData, and resetPassword2 alone returns LoginBean2.
 */
package com.zendenor.user.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.LoginBean
import com.zendenor.base.bean.LoginBean2
import com.zendenor.user.config.UserApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 用户模块：登录、注册、密码、用户信息
 */
interface UserService {

    /**
     * 登录 v1
     */
    @POST(UserApi.USER_LOGIN)
    fun login(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * 登录 v2
     */
    @POST(UserApi.USER_LOGINV2)
    fun alternateLogin(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * 登录 v3
     */
    @POST(UserApi.USER_LOGINV3)
    fun alternateUserLogin(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * 登录 v4
     */
    @POST(UserApi.USER_LOGINV4)
    fun alternateAccountLogin(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * Sends no body.
     */
    @POST(UserApi.USER_LOGOUT)
    fun logout(): Call<BaseData<FlagBean>>

    /**
     * The payload is typed Any, so it is not mapped to a specific class.
     */
    @POST(UserApi.REGISTER)
    fun register(@Body requestBody: RequestBody): Call<BaseData<Any>>

    /**
     * 忘记密码
     */
    @PUT(UserApi.USER_RESET_PWD)
    fun resetPassword(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * Hits the V3 reset path; the V2 path belongs to resetPassword2 below.
     */
    @PUT(UserApi.USER_RESET_PWD_V3)
    fun alternateResetPassword(@Body requestBody: RequestBody): Call<BaseData<LoginBean>>

    /**
     * Hits the V2 path and, unlike the other reset calls, returns LoginBean2.
     */
    @PUT(UserApi.USER_RESET_PWD_V2)
    fun resetPassword2(@Body requestBody: RequestBody): Call<BaseData<LoginBean2>>

    /**
     * 设置登录密码
     */
    @PUT(UserApi.SET_PWD)
    fun setPassword(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The V2 counterpart of setPassword, with the same body and result types.
     */
    @PUT(UserApi.SET_PWD_V2)
    fun alternateSetPassword(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 用旧密码修改登录密码
     */
    @PUT(UserApi.MODIFY_LOGIN_PASSWORD)
    fun modifyLoginPassword(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The V2 counterpart of modifyLoginPassword.
     */
    @PUT(UserApi.MODIFY_LOGIN_PASSWORD_V2)
    fun alternateModifyLoginPassword(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 昵称、性别
     */
    @PUT(UserApi.MODIFY_USER_INFO)
    fun setUserInfo(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The page is chosen only by the pageNum and pageSize query parameters.
     */
    @GET(UserApi.FANS_FOCUS_LIST)
    fun getFansFocusList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<String>>>
}
