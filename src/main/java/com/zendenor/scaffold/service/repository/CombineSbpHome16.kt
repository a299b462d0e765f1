/*
 * Merges a finished nested-pair resource with a finished single-entity resource into one resource
 * that is one Pair level deeper, and emits it on the receiving collector. Both inputs must be
 * complete before anything is emitted, so calling while either is still pending produces nothing.
 * The result succeeds if either input succeeded, and its error details come from data1 when data1
 * failed, otherwise from data0.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.StringUtils2
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Resource<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>>.combineSbpHome16(
    data0: Resource<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>?, List<SbpHomeFragment.Entity>?>>,
    data1: Resource<SbpHomeFragment.Entity>,
) {

    // Returns without emitting while either input is still incomplete, so only a call with both
    // inputs complete produces output.
    if (!data0.complete) return

    if (!data1.complete) return

    val success = data0.success || data1.success
    val state = if (success) ResourceState.Success else ResourceState.Failure
    // With data0 failed (httpCode 500) and data1 succeeded, state is Success and code is 200, but
    // resultCode, message and toasts still come from data0 because data1 is not a failure.
    val code = if (success) 200 else if (data1.failure) data1.httpCode else data0.httpCode
    val resultCode = if (data1.failure) data1.code else data0.code
    val message = if (data1.failure) data1.message else data0.message
    val errorToast = if (data1.failure) data1.errorToast else data0.errorToast
    val errorToastWithTag = if (data1.failure) data1.errorToastWithTag else data0.errorToastWithTag
    val fieldText = StringUtils2.wrapText(data0.field, "", null, "/*/") + StringUtils2.wrapText(data1.field)
    val previous = data0.data
    val entity = data1.data
    // Adds to a copy of the list held in data0's second slot. A null list gives a new one, and a
    // null entity adds nothing.
    val entities = previous?.second.orEmpty().toMutableList().also {
        entity?.run { it.add(this) }
    }
    // previous may be null; it is paired anyway, so the emitted Pair itself is never null.
    val combined = previous to entities
    // Reports a cache read if either input had one; actionType is taken from data0 alone.
    val readFromCache = data0.isReadFromCacheBeforeNet || data1.isReadFromCacheBeforeNet
    val action = data0.actionType
    emit(
        Resource(state, combined, code, resultCode, message, errorToast, errorToastWithTag, readFromCache, field = fieldText, actionType = action)
    )
}
