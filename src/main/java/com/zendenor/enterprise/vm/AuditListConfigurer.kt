/*
 * Adjusts a request builder whose service call yields a wrapped list of audit entries; its only
 * change is switching off the loading setting.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.AuditBean
import com.lanvotor.net.RequestBuilder

/**
 * [RequestBuilder] configuration for the audit list request of [EnterpriseRepository].
 */
internal object AuditListConfigurer {

    /**
     * Called like a function; it mutates the builder in place and returns nothing.
     */
    operator fun invoke(
        builder: RequestBuilder<EnterpriseService, BaseData<ListResponse<AuditBean>>, ListResponse<AuditBean>>
    ) {
        with(builder) {
            setShowLoading(false)
        }
    }
}
