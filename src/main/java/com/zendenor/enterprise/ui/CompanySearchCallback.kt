/*
 * Handles a search-dialog result: a null info or an empty location list triggers
 * onNoCompanyAddress, and clearCompanySelect runs in every case.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.AllCompanyInfo

class CompanySearchCallback(private val aty: VisitorAppointmentCyAty) : (AllCompanyInfo?) -> Unit {
    override fun invoke(info: AllCompanyInfo?) {
        onCompanyInfoReceived(info)
    }

    fun onCompanyInfoReceived(info: AllCompanyInfo?) {
        if (info?.locations.isNullOrEmpty()) {
            aty.onNoCompanyAddress()
        }
        aty.clearCompanySelect(info)
    }
}
