/*
 * Retrofit declarations for in-app messages and company-auth review. Each call returns a Call of
 * BaseData wrapping the payload, and MessageRepository executes these calls through requestBase.
 */
package com.zendenor.message.api

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.TypeBean
import com.zendenor.message.bean.CompanyAuthDetailsMessage
import com.zendenor.message.bean.MessageBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 站内信接口
 */
interface MessageService {

    companion object {
        const val MESSAGE_PAGE = "common/v1/message-notices/page"
        /**
         * The read endpoint takes a Long id, while the single-delete endpoint binds the same {id}
         * placeholder from a String.
         */
        const val MESSAGE_READ = "common/v1/message-notices/{id}/read"
        const val MESSAGE_DEL = "common/v1/message-notices/{id}"
        const val MESSAGE_READ_ALL = "common/v1/message-notices/read-all"
        const val MESSAGE_DEL_ALL = "common/v1/message-notices/del-all"
        /**
         * The auth-detail id is the message's businessId, converted to Long by the caller.
         */
        const val COMPANY_AUTH_DETAIL = "ent/v1/company-user/auth-detail/{id}"
        const val COMPANY_AUTH_AUDIT = "ent/v1/company-user/auth-audit"
    }

    /** 某类站内信分页 */
    @GET(MESSAGE_PAGE)
    fun getMessageList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("messageType") messageType: Int
    ): Call<BaseData<ListResponse<MessageBean>>>

    /** 标记一条为已读 */
    @PUT(MESSAGE_READ)
    fun modifyMessageStatus(@Path("id") id: Long): Call<BaseData<FlagBean>>

    /** 删除一条 */
    @DELETE(MESSAGE_DEL)
    fun modifyMessageDelOne(@Path("id") id: String): Call<BaseData<FlagBean>>

    /** 某类全部标记为已读 */
    @PUT(MESSAGE_READ_ALL)
    fun modifyMessageAll(@Query("messageType") messageType: Int): Call<BaseData<FlagBean>>

    /** 某类全部删除 */
    @DELETE(MESSAGE_DEL_ALL)
    fun modifyMessageDelAll(@Query("messageType") messageType: Int): Call<BaseData<FlagBean>>

    /** 公司认证申请详情 */
    @GET(COMPANY_AUTH_DETAIL)
    fun getAuthMessageDetails(@Path("id") id: Long): Call<BaseData<CompanyAuthDetailsMessage>>

    /** 公司认证审核：status 2 通过，3 拒绝 */
    @PUT(COMPANY_AUTH_AUDIT)
    fun auth(@Body body: RequestBody): Call<BaseData<TypeBean>>
}
