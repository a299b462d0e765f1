/*
 * Configures flow-submission requests as one shared function object. It shows a "wait for submit"
 * loading tip that hides automatically and sets a request delay of 500. Unlike
 * SubmitRequestConfig, it leaves autoCloseLoadTips unchanged.
 */
package com.zendenor.enterprise.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.enterprise.R
import com.zendenor.utils.app.getString

internal object FlowSubmitRequestConfig :
    (RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(
        requestBase: RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>
    ) {

        requestBase.autoHideLoadTips = true
        requestBase.loadTips = getString(R.string.base_wait_for_submit)
        requestBase.requestDelayMils = 500

    }
}
