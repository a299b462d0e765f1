/*
 * Applies the caller's refresh flag to the builder for the resource node list request, changing no
 * other builder setting.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.vm.service.CommonService

internal fun RequestBuilder<CommonService, BaseData<List<ResourceNodeEntity>>, List<ResourceNodeEntity>>.resourceNodeListRequest(
    refresh: Boolean
) {
    setRefresh(refresh)
}
