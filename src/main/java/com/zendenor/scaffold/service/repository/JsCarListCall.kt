/*
 * Wraps one paged car-list request as a suspend function on the service, capturing query text,
 * page number and page size at construction so callers can run it later against any service
 * instance.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.JsCarBean

import retrofit2.Call

/**
 * 车辆列表
 */
class JsCarListCall (private val jsCarQuery:String , private val pageNum:Int , private val pageSize:Int)
    :suspend ScaffoldService.()-> Call<BaseData<ListResponse<JsCarBean>>> {

    override suspend operator fun invoke(api: ScaffoldService):Call<BaseData<ListResponse<JsCarBean>>> {
        return api.getJsCarList(jsCarQuery , pageNum , pageSize)
    }

}
