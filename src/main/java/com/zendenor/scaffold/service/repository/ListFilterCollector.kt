/*
 * Turns each six-level nested resource into a flat list of home adapter items and emits it to the
 * wrapped collector. It keeps only entries whose inner list is non-empty, taking them from the
 * innermost flex list and the outermost second list. When ScaffoldHelper.isSimpleSbpHome is false,
 * those entries are emitted at once. Otherwise, the button entities are flattened and restyled,
 * and a top image is appended. Two repository flows are then combined, and SbpHomeItemsCollector
 * collects the result using the list, the wrapped collector, the original value and the buttons.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ListFilterCollector(
    private val collector: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val repository: ScaffoldRepository,
    private val netWay: RequestBuilder.NetWay,
    private val context: Context,
) :
    FlowCollector<Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>> {
    override suspend fun emit(value: Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>) {
        val list = ArrayList<SbpHomeAdapterInf>()
        // Five .first calls reach the innermost flex list; the three middle Entity lists are not
        // read here.
        value.data
            ?.first
            ?.first
            ?.first
            ?.first
            ?.first
            ?.filter { it.list.isNotEmpty() }
            ?.run { list.addAll(this) }
        val secondList: Collection<SbpHomeFragment.Entity>? = value.data
            ?.second
            ?.filter { it.list.isNotEmpty() }
        if (!ScaffoldHelper.isSimpleSbpHome) {
            secondList?.run { list.addAll(this) }
            // Emits a copy of the list through value.convert, then stops before any simple-home
            // work.
            collector.emit(value.convert(list.toList()))
            return
        }
        // Flattens every remaining entity's button list into one list; it is null when secondList
        // is null.
        val buttons = secondList?.let {
            ArrayList<SbpHomeButton.Entity>().also { merged ->
                it.forEach { entity ->
                    merged.addAll(entity.list)
                }
            }
        }
        // Every button gets the shared ResetNameStyle and ResetNumStyle instances and a numMaxSize
        // of 24.
        buttons?.forEach {
            it.resetNameStyle = ResetNameStyle.instance
            it.numMaxSize = 24
            it.resetNumStyle = ResetNumStyle.instance
        }
        // The top image is placed after the flex entries already in list.
        if (ScaffoldHelper.isTopImageVariant2) {
            list.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top2))
        } else {
            list.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top))
        }
        // A new, empty set is passed to loadAllService on each emit; nothing here reads it
        // afterwards.
        val collectIds = mutableSetOf<Int>()
        // combine emits once both flows have emitted, then again on each later value from either;
        // collect suspends this emit until the combined flow ends.
        combine(
            repository.loadAllService(false, collectIds, netWay, context),
            repository.commonRepoOf.getTypeMessageList(1, netWay),
            SbpHomeCombine19()
        )
            .collect(SbpHomeItemsCollector(list, collector, value, context, buttons))
    }
}
