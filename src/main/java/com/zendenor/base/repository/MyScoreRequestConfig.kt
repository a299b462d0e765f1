/*
 * Configures a request builder for the score request by copying the NetWay given at construction
 * into it, in the same way as the activity-item configuration but with a different response type.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

internal class MyScoreRequestConfig(val way: RequestBuilder.NetWay) :
    ((RequestBuilder<CommonService, BaseData<MyScoreBean>, MyScoreBean>) -> Unit) {
    override fun invoke(builder: RequestBuilder<CommonService, BaseData<MyScoreBean>, MyScoreBean>) {
        builder.netWay = way
    }
}
