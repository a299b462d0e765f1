/*
 * Needs nothing beyond the service; invoking it returns the unexecuted call that loads the
 * president list.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.PresidentEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取院领导列表
 */
class LoadPresidentListCall(val service: CommonService){

    operator fun invoke(): Call<BaseData<List<PresidentEntity>>> = service.loadPresidentList()
}
