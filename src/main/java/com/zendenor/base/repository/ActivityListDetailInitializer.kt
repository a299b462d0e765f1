/*
 * Post-processes a fetched activity list resource by giving each entry an ActivityH5UrlJump built
 * from that entry, stored in its openDetail.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource

internal class ActivityListDetailInitializer :
    suspend (Resource<ListResponse<ActivityListEntity2>>) -> Unit {
    override suspend fun invoke(resource: Resource<ListResponse<ActivityListEntity2>>) {
        // A null data or list is skipped, so nothing changes.
        resource.data?.list?.forEach {
            it.openDetail = ActivityH5UrlJump(it)
        }
    }

}
