/*
 * Holds a position-form string and, when invoked with an EnterpriseService, passes it to
 * getPositionFormV9, returning that Retrofit Call without executing it.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FormLocationBean
import retrofit2.Call

internal class PositionFormRequest(private val positionForm: String) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<List<FormLocationBean>>> {
        return service.getPositionFormV9(positionForm)
    }
}
