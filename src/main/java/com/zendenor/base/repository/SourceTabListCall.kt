/*
 * Captures a page number and size and, on invoke, returns the service's resource-list call for
 * that page without executing it.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/**
 * 获取资源列表
 */
class SourceTabListCall(val service: CommonService, private val pageNum : Int, private val pageSize : Int){

    operator fun invoke(): Call<BaseData<ListResponse<SourceTabDatas>>> = service.getSourceTabList(pageNum, pageSize)
}
