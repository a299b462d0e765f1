/*
 * Carries the user search keyword, phone, paging values and sort key, and invoking it with a
 * CommonService forwards all five to getUserPageList in that order, returning its Call.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.UserListBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

class UserPageListCall(
    private val keyword: String,
    private val phone: String,
    private val page: Int,
    private val size: Int,
    private val sort: String
) {
    suspend operator fun invoke(service: CommonService): Call<BaseData<ListResponse<UserListBean>>> {
        return service.getUserPageList(keyword, phone, page, size, sort)
    }

}
