/*
 * Singleton builder configuration for the ticket-type list request; unlike the order-records
 * config, it asks for a loading dialog and applies a 500 ms delay through setDelayMillis.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService

object TicketTypesRequestConfig :
    ((RequestBuilder<CommonService, BaseData<List<WorkOrderTypeBean>>, List<WorkOrderTypeBean>>) -> Unit) {

    override fun invoke(builder: RequestBuilder<CommonService, BaseData<List<WorkOrderTypeBean>>, List<WorkOrderTypeBean>>) {
        builder.setShowLoadingDialog(true)
        builder.setDelayMillis(500)
    }
}
