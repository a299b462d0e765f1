/*
 * Fetches one page of reserve list entries by passing the page number and size to the activity's
 * view model.
 */
package com.zendenor.staff.home.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.staff.home.entity.ReserveListEntity
import com.zendenor.staff.home.repository.StaffHomeVm

class ReserveListLoadLambda(private val activity: ReserveListAty) {

    suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<ReserveListEntity>> {
        // Reads the view model from the activity on each call instead of caching it.
        val vm: StaffHomeVm = activity.vm
        return vm.loadReserveList(pageNum, pageSize)
    }

}
