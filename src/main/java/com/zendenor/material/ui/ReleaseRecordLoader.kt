/*
 * Loads one page of release records by delegating to the activity view model's waitForPermit
 * request.
 */
package com.zendenor.material.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.net.entity.Resource

class ReleaseRecordLoader(private val aty: WaitForPermitAty) {
    /**
     * Page number and size are passed through unchanged; the paged list comes back wrapped in a
     * Resource.
     */
    suspend operator fun invoke(
        pageNum: Int, pageSize: Int,
    ): Resource<ListResponse<ReleaseRecordBean>> = aty.viewModel.waitForPermit(pageNum, pageSize)
}
