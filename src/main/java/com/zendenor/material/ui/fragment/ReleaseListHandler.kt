/*
 * A release-list callback whose only effect is to turn load-more back on for the fragment.
 */
package com.zendenor.material.ui.fragment

import com.zendenor.base.bean.ListResponse
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.net.entity.Resource

class ReleaseListHandler(private val fragment: ApplyResFragment) :
    (Resource<ListResponse<ReleaseRecordBean>>) -> Unit {
    /**
     * The result is never read, so load-more is re-enabled even for an empty or failed result.
     */
    override fun invoke(it: Resource<ListResponse<ReleaseRecordBean>>) {
        fragment.loadMoreModule.isEnableLoadMore = true
    }
}
