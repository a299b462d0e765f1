/*
 * Applies status to a fetched page of supplies through two caller-owned maps and an update flag,
 * but only when the request succeeded.
 */
package com.zendenor.supplies.apply.vm

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.setStatus

internal suspend fun Resource<ListResponse<SuppliesListEntity>>.suppliesListToStatus(
    statusMap: MutableMap<Long?, SuppliesListEntity>,
    otherMap: MutableMap<Long?, SuppliesListEntity>,
    updateFlag: Boolean,
) {
    // A failed response, or a null data or list, skips setStatus, so this function leaves the maps
    // untouched.
    if (success) {
        data?.list?.setStatus(statusMap, otherMap, updateFlag)
    }
}
