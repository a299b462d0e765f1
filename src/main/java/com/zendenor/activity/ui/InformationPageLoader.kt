/*
 * Fetches one page of the information list through the activity's activityVm, passing the page
 * number and size unchanged and returning its Resource as is.
 */
package com.zendenor.activity.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse

internal class InformationPageLoader(val activity: InformationDetailsAty) :
    suspend (Int, Int) -> Resource<ListResponse<InformationBean>> {
    override suspend fun invoke(pageNum: Int, pageSize: Int) = activity.activityVm
        .getInformationList(pageNum, pageSize)
}
