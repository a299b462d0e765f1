/*
 * Flow body that emits a single failure resource with code -1 and no data, then completes.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Resource<ListResponse<ActivityListEntity2>>>.ListActivity2Flow() {
    emit(
        Resource
            .failure(code = -1, data = null)
    )
}
