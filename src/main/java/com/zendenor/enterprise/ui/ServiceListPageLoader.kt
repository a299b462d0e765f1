/*
 * Fetches one page of enterprise services through the activity's view model, passing the
 * activity's mServiceTypeId as it stands when loadPage is called.
 */
package com.zendenor.enterprise.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity

internal class ServiceListPageLoader(
    private val aty: EnterpriseServiceDetailsAty
) {
    suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<EnterpriseServiceEntity>> = aty.mViewModel.
        getEnterpriseServiceList(pageNum, pageSize, aty.mServiceTypeId)
}
