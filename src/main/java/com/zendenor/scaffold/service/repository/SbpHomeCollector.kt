/*
 * Turns each home-entity resource into adapter items for downstream, after dropping entities whose
 * list is empty. In the SBP home style it restyles every button entity and prepends a top image.
 * It then collects the combined output of two repository flows into HomeDataCollector. In any
 * other style it forwards the entities directly. Collecting the combined flow suspends emit until
 * that flow completes, so the next upstream value has to wait.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class SbpHomeCollector(
    private val downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val repository: ScaffoldRepository,
    private val netWay: RequestBuilder.NetWay,
    private val context: Context,
) : FlowCollector<Resource<List<SbpHomeFragment.Entity>>> {
    override suspend fun emit(value: Resource<List<SbpHomeFragment.Entity>>) {
        val homeEntities = mutableListOf<SbpHomeAdapterInf>()
        val entities = value.data?.filter { it.list.isNotEmpty() }
        if (ScaffoldHelper.isSbpHomeStyle()) {
            // Restyling changes these button objects in place, so the entities inside value see
            // the change too.
            val sbpEntities = entities?.flatMapTo(arrayListOf<SbpHomeButton.Entity>()) { it.list }
            sbpEntities?.forEach {
                it.resetNameStyle = ResetNameStyle.style
                it.numMaxSize = 24
                it.resetNumStyle = ResetNumStyle.style
            }
            homeEntities.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top))
            val repoEntities: Flow<Resource<List<SbpHomeFlexForServiceEntity>>> = repository.loadAllService(
                isEdit = false,
                collectIds = mutableSetOf(),
                way = netWay,
                context = context
            )
            // combine emits only after both flows have produced a value, and then again on each
            // new value from either flow.
            combine(
                repoEntities,
                repository.commonRepoOf.getTypeMessageList(1, netWay),
                SbpHomeCombine19()
            )
                .collect(HomeDataCollector(homeEntities, downstream, value, context, sbpEntities))
        } else {
            homeEntities.addAll(entities ?: emptyList())
            // toList passes on a copy that is detached from the mutable list.
            downstream.emit(value.convert(homeEntities.toList()))
        }
    }
}
