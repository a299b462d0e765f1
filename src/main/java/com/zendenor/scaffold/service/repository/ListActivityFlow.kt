/*
 * Activity-list flow body that makes no request and only emits a single failure with code -1.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.net.entity.Resource

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun FlowCollector<Resource<ListResponse<ActivityItemBean>>>.listActivityFlow() {
    emit(Resource.failure(code = -1))
}
