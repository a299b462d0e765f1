/*
 * Wraps the convenience service requests on BusService. loadServiceList builds the request flow
 * for one page and awaits its Resource, for callers that page themselves. fetchList requests one
 * service's detail and keeps the response status through convert. It replaces the payload with
 * toAdapterEntity's rows, or null when data is null, and launches the flow, returning an observer
 * for the result.
 */
package com.zendenor.service.vm

import android.app.Application
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.service.bean.ConvenienceServiceBean
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.service.bean.toAdapterEntity
import kotlinx.coroutines.flow.map

class ServiceViewModel(app: Application) : BaseViewModel(app) {

    //便民服务列表
    suspend fun loadServiceList(pageNum: Int, pageSize: Int): Resource<ListResponse<ConvenienceServiceBean>> =
        requestBaseByFlow<BusService, ListResponse<ConvenienceServiceBean>>({
            // Runs with BusService as receiver; paging values pass through unchanged.
            convenientServiceList(pageNum, pageSize)
        }).launchAwait()

    //便民服务详情，转换为详情页的条目
    fun fetchList(id: String): ViewModelLaunchObserver<List<ServiceAdapterInf>> =
        requestBaseByFlow<BusService, ConvenienceServiceBean>({ convenientServiceDetail(id) })
            .map { it.convert(it.data?.toAdapterEntity()) }
            .launch()
}
