/*
 * Loads one page of release records by passing the page number, page size and the fragment's trip
 * number to the permit view model.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.base.bean.ListResponse
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.net.entity.Resource

class PageFetcher(private val fragment: ApplyResFragment) {
    suspend fun fetchPage(pageNum: Int, pageSize: Int): Resource<ListResponse<ReleaseRecordBean>> =
        fragment.permitViewModel.waitForPermit(pageNum, pageSize, fragment.tripNo)
}
