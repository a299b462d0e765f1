/*
 * Routes a click on the appointment form, by view id, to the picker for that field, and an unknown
 * id does nothing. The company name opens the search dialog. The address field searches again by
 * the typed name to list that company's locations. Visit time replaces any shown time dialog with
 * a new one, and visit reason loads enum options. Each picker gets a callback object that writes
 * the choice back into the activity and its request.
 */
package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.getAddress
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.toast

// Handles clicks on the fields of the appointment form.
suspend fun handlerCoroutine(view: View?, aty:VisitorAppointmentCyAty) {
    when (view?.id) {
        R.id.tvVisitComNameValue -> {
            aty.companySearchDialog.showAt(aty.getRootLayout())
            aty.companySearchDialog.setSearchCompanyCallBack(CompanySearchCallback(aty))
            return
        }
        R.id.tvVisitComAddressValue -> {
            if (aty.mRequest.isValidCompanyId()) {
                aty.et_visit_com_name.hint.toString().toast()
                return
            }
            // Only a successful response's data is used, so a failed or null response shows
            // nothing.
            val response = aty.mViewModel.searchCompany(aty,true, aty.et_visit_com_name.text.toString()).takeIf { it?.success == true }?.data
            response?.let {
                // No entry matching the request's companyId, or one without locations, counts as
                // no address.
                val addressList =
                    response.list?.firstOrNull { it.companyId == aty.mRequest.companyId }?.locations
                        ?.getAddress()
                if (addressList.isNullOrEmpty()) {
                    aty.onNoCompanyAddress()
                    return
                }
                aty.singleChooseDialog.showDialog(aty, addressList.map { it.first }, AddressPickCallback(aty, addressList))
            }
            return
        }
        R.id.etVisitTime -> {
            val tag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
            val dialog = aty.supportFragmentManager.findFragmentByTag(tag) as? ChooseTimeDialogEnterpriseCompat
            dialog?.let { dialog ->
                aty.supportFragmentManager.beginTransaction().apply {
                    // commitAllowingStateLoss lets the removal commit even after the activity has
                    // saved its state.
                    remove(dialog)
                    commitAllowingStateLoss()
                }
            }
            if (!aty.isFinishing && (dialog == null || !dialog.isAdded)) {
                hideKeyboard(aty)
                ChooseTimeDialogEnterpriseCompat().apply {
                    setConfirmCallback(VisitTimeConfirmAction(aty, this))
                }.showDialog(
                    aty.supportFragmentManager,
                    tag,
                    aty.et_visit_time.text.toString()
                )
            }
            return
        }
        R.id.etVisitReason -> {
            // A null option list leaves the field untouched and shows no dialog.
            aty.commonViewModel
                .loadEnumOptions(aty, "visitReasonEnum")
                ?.let { list ->
                    aty.singleChooseDialog.showDialog(aty, list.map { it.label }, VisitReasonPickCallback(aty, list))
                }
            return
        }
    }
}
