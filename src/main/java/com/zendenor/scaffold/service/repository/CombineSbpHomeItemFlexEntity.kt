/*
 * Merges two finished resources, a flex entity result and a fragment entity result, into one
 * resource sent to a flow collector, with each value wrapped in a list. Each call returns silently
 * while either input is incomplete, so it can be called on every update and emits at most once per
 * call.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.orDefault

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Emits nothing until both resources are complete, then emits one resource holding both results as lists.
 *  It succeeds if either input succeeded; error details come from the second resource when it failed.
 */
suspend fun combineSbpHomeItemFlexEntity(collector:FlowCollector<Resource<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>>>, resource0:Resource<SbpHomeFlexForPropertyEntity>, resource1:Resource<SbpHomeFragment.Entity>) {
    // Both guards must pass before anything is read. An incomplete input gives no emission at all,
    // not a failure resource.
    if (!resource0.complete) {
        return
    }
    if (!resource1.complete) {
        return
    }
    val success:Boolean = resource0.success || resource1.success
    val status:ResourceState = if (success) ResourceState.Success else ResourceState.Failure
    // Any success reports 200 whatever codes the inputs hold. For example, if resource0 failed
    // with 500 and resource1 succeeded, the result is Success with 200.
    val httpStatusCode:Int = if (success) 200 else (if (resource1.failure) resource1.httpCode else resource0.httpCode)
    // These fields ignore overall success. In the example above, resource1 is not a failure, so
    // the code, message and toasts all come from the failed resource0.
    val statusCode:Int = if (resource1.failure) resource1.code else resource0.code
    val message:String? = if (resource1.failure) resource1.message else resource0.message
    val toastMessage = if (resource1.failure) resource1.errorToast else resource0.errorToast
    val toastMessageWithTag = if (resource1.failure) resource1.errorToastWithTag else resource0.errorToastWithTag
    val field:String = resource0.field.orDefault(prefix = null, suffix = "/*/") + resource1.field.orDefault(suffix = null)
    val data0:SbpHomeFlexForPropertyEntity? = resource0.data
    val data1:SbpHomeFragment.Entity? = resource1.data
    // A null result adds nothing, so each list holds zero or one element.
    val data:Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>> = Pair(ArrayList<SbpHomeFlexForPropertyEntity>().apply { if (data0 != null) add(data0) }, ArrayList<SbpHomeFragment.Entity>().apply { if (data1 != null) add(data1) })
    val isReadFromCacheBeforeNet:Boolean = resource0.isReadFromCacheBeforeNet || resource1.isReadFromCacheBeforeNet
    // Only the first resource's action type is carried over.
    val actionType:Int = resource0.actionType
    collector.emit(Resource<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>>(status, data, httpStatusCode, statusCode, message, toastMessage, toastMessageWithTag, isReadFromCacheBeforeNet, field = field, actionType = actionType))
}
