/*
 * Wraps the home-data and enterprise-service results into a single home resource sent to the
 * collector. The enterprise data is attached to the home bean, and state, codes and messages are
 * merged from both.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.EnterpriseServiceEntity
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.joinString
import kotlinx.coroutines.flow.FlowCollector

// Merges the enterprise service result into the home data once both resources have completed.
suspend fun HomeDataCombineEnterprise(
    collector: FlowCollector<Resource<HomeCombineBean>>,
    resource1: Resource<HomeCombineBean>,
    resource2: Resource<EnterpriseServiceEntity>,
) {
    // Both guards must pass before any merge, so a call made while either resource is unfinished
    // returns without emitting.
    if (!resource1.complete) return
    if (!resource2.complete) return
    val success = resource1.success || resource2.success
    val state = if (success) ResourceState.Success else ResourceState.Failure
    // If both failed, state is Failure and the enterprise resource's httpCode is used. If only the
    // home resource failed, the state is still Success and httpCode is 200.
    val httpCode =
        if (success) 200 else if (resource2.failure) resource2.httpCode else resource1.httpCode
    val code = if (resource2.failure) resource2.code else resource1.code
    val message = if (resource2.failure) resource2.message else resource1.message
    val errorToast = if (resource2.failure) resource2.errorToast else resource1.errorToast
    val errorToastWithTag =
        if (resource2.failure) resource2.errorToastWithTag else resource1.errorToastWithTag
    val field =
        resource1.field.joinString("", postfix = "/*/") +
        resource2.field.joinString("")
    // The enterprise data is written into the existing home bean, so resource1.data itself
    // changes; a null home bean leaves data null.
    val data = resource1.data?.apply {
        this.enterpriseService = resource2.data
    }
    val isReadFromCacheBeforeNet =
        resource1.isReadFromCacheBeforeNet || resource2.isReadFromCacheBeforeNet
    val actionType = resource1.actionType
    val combineResource: Resource<HomeCombineBean> = Resource(
        state, data, httpCode, code, message, errorToast, errorToastWithTag,
        isReadFromCacheBeforeNet, field = field, actionType = actionType
    )
    collector.emit(combineResource)
}
