/*
 * Each call returns the nullable filter-option map that WorkOrderListAty.getFilterOptions gives
 * for the stored activity instance.
 */
package com.zendenor.base.work.order.ui

import com.zendenor.base.work.order.entity.TodoFilterOptionEntity

internal class FilterOptionsProvider(private val aty: WorkOrderListAty) :
    () -> Map<Int, TodoFilterOptionEntity?>? {
    override fun invoke(): Map<Int, TodoFilterOptionEntity?>? {
        return WorkOrderListAty.getFilterOptions(aty)
    }
}
