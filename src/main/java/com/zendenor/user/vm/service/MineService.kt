/*
 * Retrofit interface for profile endpoints, with paths taken from MineApi; each method returns a
 * Call of BaseData. Fetching and uploading the head image share the UPDATE_HEAD_IMG path, GET to
 * read it and PUT to send it.
 */
package com.zendenor.user.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.user.config.MineApi
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.entity.MenuBean
import com.zendenor.user.entity.UserModule
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 我的页面：头像、用户信息、切换公司、菜单
 */
interface MineService {

    @GET(MineApi.UPDATE_HEAD_IMG)
    fun loadHeadImg(): Call<BaseData<HeadImgBean>>

    /**
     * Same path as loadHeadImg; the PUT verb and the body tell the two calls apart.
     */
    @PUT(MineApi.UPDATE_HEAD_IMG)
    fun uploadHeadImg(@Body requestBody: RequestBody): Call<BaseData<Any>>

    @PUT(MineApi.UPDATE_USER_INFO)
    fun updateUserInfo(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    @GET(MineApi.BOARD_PERMISSION)
    fun seeBoardPermission(): Call<BaseData<FlagBean>>

    @GET(MineApi.IDENTITY_USER)
    fun identityUser(): Call<BaseData<List<UserModule>>>

    @PUT(MineApi.COMPANY_CHANGE)
    fun companyChange(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Uses POST, while companyChange uses PUT, and its body also carries appId.
     */
    @POST(MineApi.COMPANY_CHANGE_CHUANYIN)
    fun companyChangeChuanYin(@Body requestBody: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The default reads BaseConfig.userId each time the call is made without an argument, not once
     * at load.
     */
    @GET(MineApi.MENU)
    fun loadMenu(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<List<MenuBean>>>
}
