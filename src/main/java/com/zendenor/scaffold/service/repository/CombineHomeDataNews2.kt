/*
 * Works like the single news merge but stores the news result in the news2 property of the home
 * bean. It emits one combined resource only after both inputs are complete. A successful side
 * makes the whole result succeed, and the error details are taken from the news result when it
 * failed.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.joinField
import kotlinx.coroutines.flow.FlowCollector

suspend fun combineHomeDataNews2(
    flow: FlowCollector<Resource<HomeCombineBean>>,
    homeRs: Resource<HomeCombineBean>,
    newsRs: Resource<ListResponse<InformationBean>>
) {
    // Each incomplete input stops the call before anything is emitted.
    if (homeRs.complete.not()) return
    if (newsRs.complete.not()) return

    // If both sides failed, httpCode and every error field come from the news result, since its
    // failure takes priority over home's.
    val success = homeRs.success || newsRs.success
    flow.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = homeRs.data?.also {
                // The assignment mutates the bean held by homeRs. If homeRs carries no data, news2
                // is never set and null is emitted as data.
                it.news2 = newsRs.data
            },
            httpCode = if (success) 200 else if (newsRs.failure) newsRs.httpCode else homeRs.httpCode,
            code = if (newsRs.failure) newsRs.code else homeRs.code,
            message = if (newsRs.failure) newsRs.message else homeRs.message,
            errorToast = if (newsRs.failure) newsRs.errorToast else homeRs.errorToast,
            errorToastWithTag = if (newsRs.failure) newsRs.errorToastWithTag else homeRs.errorToastWithTag,
            isReadFromCacheBeforeNet = homeRs.isReadFromCacheBeforeNet || newsRs.isReadFromCacheBeforeNet,
            field = homeRs.field.joinField("", split = "/*/") + newsRs.field.joinField(""),
            actionType = homeRs.actionType
        )
    )
}
