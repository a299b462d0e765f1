/*
 * Stateless singleton that, when invoked with a service, returns the unexecuted Retrofit call for
 * the service type list; it takes no paging or filter arguments.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.ServiceTypeEntity
import retrofit2.Call

/**
 * [EnterpriseService.loadEnterpriseServiceTypeList] block.
 */
internal object ServiceTypeListFunctionRef {
    suspend operator fun invoke(
        service: EnterpriseService
    ): Call<BaseData<List<ServiceTypeEntity>>> {
        return service.loadEnterpriseServiceTypeList()
    }
}
