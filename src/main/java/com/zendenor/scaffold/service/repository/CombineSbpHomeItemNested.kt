/*
 * Adds one fragment entity to the nested result that combineSbpHomeItemFlexEntityList emits,
 * because its first input has that same data type, and sends the merged resource to a flow
 * collector. Nothing is emitted until both inputs are complete. The first resource's data is kept
 * whole as the first element of the output. Its entity list, plus the new item, becomes the second
 * element. Status, codes, messages, field text, cache flag and action type are merged the same way
 * as in the other combine functions.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.orDefault

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Emits nothing until both resources are complete, then emits the nested first result paired with its item list,
 *  to which the second result is appended. It succeeds if either input succeeded.
 */
suspend fun combineSbpHomeItemNested(collector:FlowCollector<Resource<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>>, resource0:Resource<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>, resource1:Resource<SbpHomeFragment.Entity>) {
    // Returning early here means no resource is emitted at all, not even a failure, while either
    // input is still pending.
    if (!resource0.complete) {
        return
    }
    if (!resource1.complete) {
        return
    }
    val success:Boolean = resource0.success || resource1.success
    val status:ResourceState = if (success) ResourceState.Success else ResourceState.Failure
    // For example, if both failed, with resource0 at 404 and resource1 at 500, resource1's 500 is
    // reported. If either succeeded, the code is 200.
    val httpStatusCode:Int = if (success) 200 else (if (resource1.failure) resource1.httpCode else resource0.httpCode)
    // Error details follow resource1 whenever it is marked failed, even when resource0 succeeded
    // and the overall status is Success.
    val statusCode:Int = if (resource1.failure) resource1.code else resource0.code
    val message:String? = if (resource1.failure) resource1.message else resource0.message
    val toastMessage = if (resource1.failure) resource1.errorToast else resource0.errorToast
    val toastMessageWithTag = if (resource1.failure) resource1.errorToastWithTag else resource0.errorToastWithTag
    val field:String = resource0.field.orDefault(prefix = null, suffix = "/*/") + resource1.field.orDefault(suffix = null)
    val data1:SbpHomeFragment.Entity? = resource1.data
    val previous:Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>? = resource0.data
    // The item is appended to a copy of the list the first resource holds. With null first data
    // the list starts empty.
    val entities:MutableList<SbpHomeFragment.Entity> = previous?.second.orEmpty().toMutableList()
    // For example, a previous list of 3 entities and a null data1 gives an unchanged copy of 3. A
    // null previous and a present data1 gives a list of 1.
    val data:Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>> = Pair(previous, entities.apply { if (data1 != null) add(data1) })
    // The cache flag is set if either input has it.
    val isReadFromCacheBeforeNet:Boolean = resource0.isReadFromCacheBeforeNet || resource1.isReadFromCacheBeforeNet
    // Only resource0 supplies the action type.
    val actionType:Int = resource0.actionType
    collector.emit(Resource<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>(status, data, httpStatusCode, statusCode, message, toastMessage, toastMessageWithTag, isReadFromCacheBeforeNet, field = field, actionType = actionType))
}
