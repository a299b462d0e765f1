/*
 * Stores a keyword, cursor and page settings once, then turns them into the service call for the
 * followed-person list when invoked.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取关注人员列表
 */
class AttentionListCall(val service: CommonService, private val keyword: String, private val cursor: String,
                        private val pageNum: Int, private val pageSize: Int) {

    /**
     * Arguments pass through unchanged, and the Call is returned without being executed.
     */
    operator fun invoke(): Call<BaseData<ListResponse<AttentionUserBean>>> = service.getAttentionList(keyword, cursor, pageNum, pageSize)
}
