package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

// Reference to CommonService.loadTicketTypes using its default arguments
suspend fun LoadTicketTypesReference(service: CommonService): Call<BaseData<List<WorkOrderTypeBean>>> =
    service.loadTicketTypes()
