/*
 * Singleton configurer for resource-list request builders; it holds no state, so one instance
 * serves all callers.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.SourceTabDatas
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

/**
 * 资源列表
 */
object SourceTabListBuilder {

    operator fun invoke(requestBuilder: RequestBuilder<CommonService, BaseData<ListResponse<SourceTabDatas>>,ListResponse<SourceTabDatas>>) {
        // Passes false to showLoading; no other builder setting is touched.
        requestBuilder.showLoading(false)
    }
}
