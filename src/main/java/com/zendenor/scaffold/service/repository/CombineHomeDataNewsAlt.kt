package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.joinField
import kotlinx.coroutines.flow.FlowCollector

/**
 * 混合两个结果
 * */
suspend fun combineHomeDataNewsAlt(
    flow: FlowCollector<Resource<HomeCombineBean>>,
    homeRs: Resource<HomeCombineBean>,
    newsRs: Resource<ListResponse<InformationBean>>
) {
    // These two returns mean nothing is emitted until homeRs and the news result are both
    // complete.
    if (homeRs.complete.not()) return
    if (newsRs.complete.not()) return

    // Success if either side succeeded. Error fields come from the news result when it failed,
    // otherwise from homeRs, whose actionType is always kept.
    val success = homeRs.success || newsRs.success
    flow.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = homeRs.data?.also {
                // Sets news on the bean held by homeRs itself. If that data is null, the
                // news is dropped.
                it.news = newsRs.data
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
