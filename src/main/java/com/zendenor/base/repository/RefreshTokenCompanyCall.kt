/*
 * Invoking returns the unexecuted service call that refreshes the company token, sending no
 * arguments.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 刷新公司令牌
 */
class RefreshTokenCompanyCall(private val service: CommonService) {

    operator fun invoke(): Call<BaseData<FlagBean>> = service.getRefreshTokenCompany()
}
