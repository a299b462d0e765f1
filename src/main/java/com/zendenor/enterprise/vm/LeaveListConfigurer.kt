/*
 * Adjusts a request builder whose service call yields a wrapped list of leave entries; its only
 * change is switching off the loading setting.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.LeaveListBean
import com.lanvotor.net.RequestBuilder

/**
 * [RequestBuilder] configuration for the leave page list request of [EnterpriseRepository].
 */
internal object LeaveListConfigurer {

    /**
     * Called like a function; it mutates the builder in place and returns nothing.
     */
    operator fun invoke(
        builder: RequestBuilder<EnterpriseService, BaseData<ListResponse<LeaveListBean>>, ListResponse<LeaveListBean>>
    ) {
        with(builder) {
            setShowLoading(false)
        }
    }
}
