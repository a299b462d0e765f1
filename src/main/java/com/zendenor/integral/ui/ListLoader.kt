/*
 * Fetches one page of integral shop items through the screen's view model and suspends until the
 * result arrives.
 */
package com.zendenor.integral.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.integral.bean.IntegralShopBean
import com.zendenor.net.entity.Resource

internal class ListLoader(private val aty: GoodsDetailAty) {
    suspend fun loadPage(pageNum: Int, pageSize: Int): Resource<ListResponse<IntegralShopBean>> =
        aty.vm.loadIntegralShopList(pageNum, pageSize)
}
