/*
 * Builder setup block for the all-income request. Calling it only sets the network way that was
 * given when the block was created, and no other builder setting is changed.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.DataAllIncome
import com.lanvotor.net.RequestBuilder
import com.zendenor.scaffold.api.ScaffoldService

internal class RequestAllIncomeBlock(
    private val netWay: RequestBuilder.NetWay,
) : (RequestBuilder<ScaffoldService, BaseData<DataAllIncome>, DataAllIncome>) -> Unit {
    override fun invoke(builder: RequestBuilder<ScaffoldService, BaseData<DataAllIncome>, DataAllIncome>) {
        builder.setNetWay(netWay)
    }
}
