/*
 * Loads one page of vehicle list entries through the details screen's viewModel.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.vehicle.apply.entity.VehicleListBean

class VehicleListFetcher(private val aty: VehicleDetailsAty) {

    suspend fun fetchPage(
        page: Int,
        pageSize: Int
    ): Resource<ListResponse<VehicleListBean>> {
        // Returns the viewModel's Resource as is, with no extra handling.
        return aty.viewModel.loadVehicleList(page, pageSize)
    }
}
