/*
 * Returns the Call from loadTicketTypes without running it, typed as BaseData wrapping a list of
 * WorkOrderTypeBean entries.
 */
package com.zendenor.base.repository

import com.zendenor.base.vm.service.CommonService
import retrofit2.Call
import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.WorkOrderTypeBean

/**
 * Calls loadTicketTypes with its default arguments.
 * */
internal suspend fun CommonService.ticketTypesReference(): Call<BaseData<List<WorkOrderTypeBean>>> {
    return loadTicketTypes()
}
