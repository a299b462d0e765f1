/*
 * Sets up service-type list requests to run without loading or toast feedback and to use locally
 * generated mock entries.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.ServiceTypeEntity
import com.lanvotor.net.RequestBuilder

internal object ServiceTypeRequestConfig : (RequestBuilder<EnterpriseService, BaseData<List<ServiceTypeEntity>>, List<ServiceTypeEntity>>) -> Unit {
    override fun invoke(builder: RequestBuilder<EnterpriseService, BaseData<List<ServiceTypeEntity>>, List<ServiceTypeEntity>>) {
        builder.setShowLoading(false)
        builder.setShowToast(false)
        // A new provider is created each time this hook is applied, and it yields 30 entries.
        builder.setMockData(ServiceTypeListProvider())
    }
}
