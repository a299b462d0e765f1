/*
 * Turns showLoading off on the builder for the discovery tab list request and leaves every other
 * builder setting unchanged.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.DisCoveryTabData
import com.zendenor.base.vm.service.CommonService

internal fun RequestBuilder<CommonService, BaseData<List<DisCoveryTabData>>, List<DisCoveryTabData>>.disCoveryTabRequest() {
    setShowLoading(false)
}
