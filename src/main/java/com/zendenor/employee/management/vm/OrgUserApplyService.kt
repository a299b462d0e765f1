/*
 * Declares Retrofit POST endpoints for organization membership requests: each sends a caller-built
 * RequestBody and returns an unexecuted Call of BaseData<FlagBean> that the caller must execute or
 * enqueue.
 */
package com.zendenor.employee.management.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OrgUserApplyService {

    @POST(APPLY_PATH)
    fun apply(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 申请加入机构
     */
    @POST(ENTRY_PATH)
    fun enter(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 申请退出机构
     */
    @POST(LEAVE_PATH)
    fun leave(@Body body: RequestBody): Call<BaseData<FlagBean>>

    companion object {
        // Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
        const val APPLY_PATH = "sys/v1/org-user-apply"
        const val ENTRY_PATH = "sys/v1/org-user-apply/entry"
        const val LEAVE_PATH = "sys/v1/org-user-apply/leave"
    }
}
