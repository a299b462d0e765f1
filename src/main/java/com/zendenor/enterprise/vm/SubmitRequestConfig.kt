/*
 * Configures general submit requests with one shared function object that shows the "wait for
 * submit" tip on the builder.
 */
package com.zendenor.enterprise.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.enterprise.R
import com.zendenor.utils.app.getString

internal object SubmitRequestConfig : (RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(
        requestBase: RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>
    ) {

        requestBase.loadTips = getString(R.string.base_wait_for_submit)
        // Auto-close is turned off while auto-hide is on. FlowSubmitRequestConfig leaves
        // auto-close unchanged and adds a delay instead.
        requestBase.autoCloseLoadTips = false
        requestBase.autoHideLoadTips = true

    }
}
