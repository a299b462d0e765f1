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
    shareCarBeanRs: Resource<HomeCombineBean>,
    newsRs: Resource<ListResponse<InformationBean>>
) {
    // These two returns mean nothing is emitted until shareCarBeanRs and the news result are both
    // complete.
    if (shareCarBeanRs.complete.not()) return
    if (newsRs.complete.not()) return

    // Success if either side succeeded. Error fields come from the news result when it failed,
    // otherwise from shareCarBeanRs, whose actionType is always kept.
    val success = shareCarBeanRs.success || newsRs.success
    flow.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = shareCarBeanRs.data?.also {
                // Sets news on the bean held by shareCarBeanRs itself. If that data is null, the
                // news is dropped.
                it.news = newsRs.data
            },
            httpCode = if (success) 200 else if (newsRs.failure) newsRs.httpCode else shareCarBeanRs.httpCode,
            code = if (newsRs.failure) newsRs.code else shareCarBeanRs.code,
            message = if (newsRs.failure) newsRs.message else shareCarBeanRs.message,
            errorToast = if (newsRs.failure) newsRs.errorToast else shareCarBeanRs.errorToast,
            errorToastWithTag = if (newsRs.failure) newsRs.errorToastWithTag else shareCarBeanRs.errorToastWithTag,
            isReadFromCacheBeforeNet = shareCarBeanRs.isReadFromCacheBeforeNet || newsRs.isReadFromCacheBeforeNet,
            field = shareCarBeanRs.field.joinField("", split = "/*/") + newsRs.field.joinField(""),
            actionType = shareCarBeanRs.actionType
        )
    )
}
