/*
 * Feeds every resource from source into a ListFilterCollector that wraps this collector. Each
 * nested value is flattened there into adapter items and emitted back here.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Resource<List<SbpHomeAdapterInf>>>.sbpHomeListTransform(
    source: Flow<Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>>,
    repository: ScaffoldRepository,
    netWay: RequestBuilder.NetWay,
    context: Context
) {
    // collect suspends until source completes, and each value is fully handled, including any
    // inner combine, before the next is taken.
    source.collect(
        ListFilterCollector(
            this,
            repository,
            netWay,
            context
        )
    )
}
