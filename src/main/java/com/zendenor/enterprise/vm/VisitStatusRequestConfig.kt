package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.VisitStatusBean
import com.lanvotor.net.RequestBuilder
import com.zendenor.utils.app.getString

object VisitStatusRequestConfig :
    (RequestBuilder<EnterpriseService, BaseData<VisitStatusBean>, VisitStatusBean>) -> Unit {
    /**
     * Matches any builder that yields a VisitStatusBean, the result type VisitorAppointmentCall
     * returns.
     */
    override fun invoke(request: RequestBuilder<EnterpriseService, BaseData<VisitStatusBean>, VisitStatusBean>) {
        // Turns on the loading dialog and sets its text from the base_wait_for_submit string
        // resource, read afresh on every invoke.
        request.setShowLoadingDialog(true)
        request.setLoadingMessage(getString(R.string.base_wait_for_submit))
    }
}
