/*
 * Keeps the phone string given at construction and, when invoked with a CommonService, returns the
 * queryUserByPhone2 Call for that phone.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.UserByPhoneEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** Request block of `queryUserByPhone2`. */
private class QueryUserByPhoneCall(private val phone: String) {
    suspend operator fun invoke(service: CommonService): Call<BaseData<UserByPhoneEntity>> =
        service.queryUserByPhone2(phone)
}
