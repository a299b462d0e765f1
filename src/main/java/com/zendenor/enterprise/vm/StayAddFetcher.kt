/*
 * Captures the fields of a stay application and, when invoked with an EnterpriseService, packs
 * them into a request body passed to addStay.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class StayAddFetcher(
    private val dormTypeId: Int,
    private val expectStayTimeStr: String,
    private val reason: String, private val remark: String,
    private val imageJson: String,
    private val chooseCompanyId: String
) :
    suspend (EnterpriseService) -> Call<BaseData<AddStayBean>> {
    /**
     * Each value is paired with its body key. dormTypeId stays an Int while the rest go in as
     * strings, and imageJson is added unchanged rather than parsed.
     */
    override suspend fun invoke(service: EnterpriseService): Call<BaseData<AddStayBean>> = service.addStay(
        BodyBuilder.build(
            "dormTypeId" to dormTypeId, "expectStayTimeStr" to expectStayTimeStr,
            "reason" to reason,
            "remark" to remark,
            "imageJson" to imageJson,
            "chooseCompanyId" to chooseCompanyId,
        )
    )

}
