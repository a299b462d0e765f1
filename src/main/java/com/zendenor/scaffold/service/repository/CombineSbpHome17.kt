/*
 * Joins a complete five-level nested resource with a complete single-entity resource into a
 * six-level one and emits it on the receiver. It does nothing until both inputs report complete.
 * The state is Success when at least one input succeeded. Result code, message and toast fields
 * prefer data1 whenever data1 failed and otherwise fall back to data0.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.StringUtils2
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>>.combineSbpHome17(
    data0: Resource<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>,
    data1: Resource<SbpHomeFragment.Entity>,
) {

    // Early returns mean an incomplete input yields no emission at all, not a pending or failed
    // resource.
    if (!data0.complete) return

    if (!data1.complete) return

    val success = data0.success || data1.success
    val state = if (success) ResourceState.Success else ResourceState.Failure
    // HTTP code is forced to 200 on any success; on double failure data1's httpCode wins, e.g. 404
    // from data1 over 500 from data0.
    val code = if (success) 200 else if (data1.failure) data1.httpCode else data0.httpCode
    val resultCode = if (data1.failure) data1.code else data0.code
    val message = if (data1.failure) data1.message else data0.message
    val errorToast = if (data1.failure) data1.errorToast else data0.errorToast
    val errorToastWithTag = if (data1.failure) data1.errorToastWithTag else data0.errorToastWithTag
    val fieldText = StringUtils2.wrapText(data0.field, "", null, "/*/") + StringUtils2.wrapText(data1.field)
    val previous = data0.data
    val entity = data1.data
    // Writes into a copy of data0's second list, or a new list when that slot is null.
    val entities = previous?.second.orEmpty().toMutableList().also {
        // A null entity leaves the copied list unchanged.
        entity?.run { it.add(this) }
    }
    // The nested value from data0 becomes the first slot, and the extended list becomes the
    // second.
    val combined = previous to entities
    val readFromCache = data0.isReadFromCacheBeforeNet || data1.isReadFromCacheBeforeNet
    // actionType is copied from data0 only, whatever data1 carries.
    val action = data0.actionType
    emit(
        Resource(state, combined, code, resultCode, message, errorToast, errorToastWithTag, readFromCache, field = fieldText, actionType = action)
    )
}
