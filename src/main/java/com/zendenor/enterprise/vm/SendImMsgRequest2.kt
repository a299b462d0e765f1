/*
 * Builder setup for sending a message: shows loading, does not require response data, and
 * registers Action as the handler for a response whose data is null.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder

internal object SendImMsgRequest2 : (RequestBuilder<EnterpriseService, BaseData<Boolean>, Boolean>) -> Unit {

    override fun invoke(builder: RequestBuilder<EnterpriseService, BaseData<Boolean>, Boolean>) {
        builder.showLoading(true)
        builder.requireData(false)
        // With requireData off, Action is what the builder is given for the null-data case, and it
        // yields true.
        builder.onNullData(Action)
    }

    // Result used for this request: always true
    object Action : suspend () -> Boolean {

        override suspend fun invoke(): Boolean = true
    }

}
