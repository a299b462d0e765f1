/*
 * Merges two Resource flows into one result. combineTransform re-runs on every new value from
 * either flow but emits only once both latest values are complete. The pair then supplies the
 * state, error fields and joined field, and transform builds the data.
 */
package com.zendenor.net.entity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * 组合两个请求：两个都结束后才发出，都成功才算成功；失败时的信息取自失败的那个（两个都失败时取自 [other]）
 */
fun <A, B, R> Flow<Resource<A>>.combineResource(
    other: Flow<Resource<B>>,
    transform: suspend (A?, B?) -> R
): Flow<Resource<R>> = combineTransform(this, other) { a, b ->
    if (!a.complete || !b.complete) return@combineTransform
    val success = a.success && b.success
    // a is picked whenever b has not failed, including on success: a then supplies code and
    // message while httpCode is forced to 200.
    val failed: Resource<*> = if (b.failure) b else a
    emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = transform(a.data, b.data),
            httpCode = if (success) 200 else failed.httpCode,
            code = failed.code,
            message = failed.message,
            errorToast = failed.errorToast,
            errorToastWithTag = failed.errorToastWithTag,
            isReadFromCacheBeforeNet = a.isReadFromCacheBeforeNet || b.isReadFromCacheBeforeNet,
            field = listOfNotNull(a.field, b.field).joinToString("/*/"),
            actionType = a.actionType
        )
    )
}
