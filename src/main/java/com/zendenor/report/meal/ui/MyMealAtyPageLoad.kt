/*
 * Exposes ReportMealVm.loadMyMeal as a suspend (pageNum, pageSize) function that returns a
 * resource-wrapped list response of meal entities.
 */
package com.zendenor.report.meal.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.report.meal.entity.MyMealEntity
import com.zendenor.report.meal.vm.ReportMealVm

private class MyMealAtyPageLoad(
    private val reportMealVm: ReportMealVm,
) : suspend (Int, Int) -> Resource<ListResponse<MyMealEntity>> {

    /**
     * Must be called from a coroutine; both arguments pass through in order and the result comes
     * back unchanged.
     */
    override suspend fun invoke(
        pageNum: Int,
        pageSize: Int,
    ): Resource<ListResponse<MyMealEntity>> =
        reportMealVm.loadMyMeal(pageNum, pageSize)
}
