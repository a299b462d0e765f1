/*
 * Wraps a department-list request for one id, returning the service's call on invoke without
 * running it.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 加载部门列表
 */
class LoadOrgListCall(val service: CommonService, private val id : String){

    operator fun invoke(): Call<BaseData<List<OrgEntity>>> = service.loadOrgList(id)
}
