/*
 * Holds the reservation, bill id, type and optional isTemp flag, and when invoked on an
 * EnterpriseService passes all four unchanged to getBillDetails.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BillDetailsBean
import retrofit2.Call

//费用账单详情
class BillDetailsCall(
    private val reservationId: Int,
    private val id: Int,
    private val type: String,
    private val isTemp: Int?
) {
    suspend operator fun EnterpriseService.invoke(): Call<BaseData<BillDetailsBean>> {
        return getBillDetails(reservationId, id, type, isTemp)
    }
}
