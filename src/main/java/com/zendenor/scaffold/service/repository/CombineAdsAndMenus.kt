/*
 * Merges an ads result and a menu result into one HomeCombineBean resource and emits it on the
 * given collector. A call emits at most once, and only when both inputs are complete; otherwise it
 * returns without emitting.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.base.bean.AdBean
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.utils.app.joinField
import kotlinx.coroutines.flow.FlowCollector

/**
 * 组合[AdBean]和[HomeMenuAuthBean]
 */
suspend fun combineAdsAndMenus(
    flow: FlowCollector<Resource<HomeCombineBean>>,
    adsRs: Resource<List<AdBean>>,
    menusRs: Resource<List<HomeMenuAuthBean>>
) {
    // If either side is still incomplete, this call emits nothing.
    if (adsRs.complete && menusRs.complete) {
        // One successful side is enough. For example, if the ads failed and the menus succeeded,
        // the state is Success and httpCode is 200, while code and message come from the ads
        // because the menus did not fail. If both failed, every error field comes from the menus.
        val success = adsRs.success || menusRs.success
        flow.emit(
            Resource(
                state = if (success) ResourceState.Success else ResourceState.Failure,
                data = HomeCombineBean().apply {
                    // Each list is set whatever its side's state, so the bean can carry a list
                    // from a failed result.
                    adBeanList = adsRs.data
                    homeMenuList = menusRs.data
                },
                httpCode = if (success) 200 else if (menusRs.failure) menusRs.httpCode else adsRs.httpCode,
                code = if (menusRs.failure) menusRs.code else adsRs.code,
                message = if (menusRs.failure) menusRs.message else adsRs.message,
                errorToast = if (menusRs.failure) menusRs.errorToast else adsRs.errorToast,
                errorToastWithTag = if (menusRs.failure) menusRs.errorToastWithTag else adsRs.errorToastWithTag,
                isReadFromCacheBeforeNet = adsRs.isReadFromCacheBeforeNet || menusRs.isReadFromCacheBeforeNet,
                field = adsRs.field.joinField("", split = "/*/") + menusRs.field.joinField(""),
                actionType = adsRs.actionType
            )
        )
    }
}
