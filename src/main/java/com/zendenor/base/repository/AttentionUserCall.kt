/*
 * Binds one person id to the service, so invoking this object returns the unexecuted call that
 * fetches that followed person.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取关注人员
 */
 class AttentionUserCall(val service: CommonService, private val id : String) {

     operator fun invoke(): Call<BaseData<AttentionUserBean>> = service.getAttentionUser(id)
 }
