/*
 * Configures a work-bench request builder: each invoke applies the network way fixed at
 * construction and turns the loading indicator off.
 */
package com.zendenor.scaffold.service.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.WorkBenchBean

class WorkBenchRequestConfig(private val way: RequestBuilder.NetWay)
    : (RequestBuilder<ScaffoldService, BaseData<WorkBenchBean>, WorkBenchBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<ScaffoldService, BaseData<WorkBenchBean>, WorkBenchBean>) {
        builder.setShowLoading(false)
        builder.setNetWay(way)
    }
}
