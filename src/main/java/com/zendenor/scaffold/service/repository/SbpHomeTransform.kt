/*
 * Collects the home-entity flow through an SbpHomeCollector, which turns each emitted resource
 * into adapter items for downstream. The function returns only once that flow completes.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.fragment.SbpHomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 首页功能装换
 */
suspend fun sbpHomeTransform(
    downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    flow: Flow<Resource<List<SbpHomeFragment.Entity>>>,
    repository: ScaffoldRepository,
    netWay: RequestBuilder.NetWay,
    context: Context,
) {
    flow.collect(SbpHomeCollector(downstream, repository, netWay, context))
}
