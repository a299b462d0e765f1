/*
 * Prepares the builder for the work order type request by turning showLoading off and applying the
 * caller's net way.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService

internal fun RequestBuilder<CommonService, BaseData<List<WorkOrderTypeBean>>, List<WorkOrderTypeBean>>.workOrderTypeRequest(
    way: RequestBuilder.NetWay
) {
    setShowLoading(false)
    setNetWay(way)
}
