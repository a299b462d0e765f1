/*
 * Handles clicks on the visitor appointment form by view id, running each case as a suspending
 * step. The company and reason cases and the address case load their options from view models, and
 * the address case uses the activity's shared singleChooseDialog. Choices go into the activity's
 * body and into the visible text fields. The two time fields share one dialog tag, so opening
 * either one first removes any time dialog that is still showing.
 */
package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import com.zendenor.enterprise.entity.getAddress
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.show

suspend fun VisitorAppointmentAty.onClickCoroutine(view: View?){
        when (view?.id) {
            R.id.tvVisitComNameValue -> {
                // 选择公司
                companySearch.loadCompanies(companyKeyword)
                // The callback still passes info to onCompanyPicked after the no-address tip, even
                // when info is null.
                companySearch.setSearchCompanyCallBack { info ->
                    if(info?.locations.isNullOrEmpty()){
                        showNoAddressTip()
                    }
                    onCompanyPicked(info)
                }
            }

            R.id.tvVisitComAddressValue -> {
                // When isValidCompanyId is true, the input's hint is shown as a message and no
                // search runs.
                if (body.isValidCompanyId) {
                    addressInput.hint.toString().show()
                    return
                }
                // A null response, a failed response or null data ends the click with no feedback.
                val response = enterpriseViewModel.searchCompanies(
                    this,
                    true,
                    addressInput.text.toString()
                )
                if (response != null) {
                    if (response.success) {
                        val data = response.data
                        if (data != null) {
                            // Only the entry whose companyId matches body.companyId is used. Each
                            // address pair holds the display text first and the address id second.
                            val addresses = data.list
                                ?.find { info -> info.companyId == body.companyId }
                                ?.locations?.getAddress()
                            if (addresses.isNullOrEmpty()) {
                                showNoAddressTip()
                            } else {
                                singleChooseDialog.showDialog(
                                    this,
                                    addresses.map { it.first }
                                ) { text, index ->
                                    addressView.text = text
                                    // The chosen index is looked up in the same list. An index out
                                    // of range stores an empty id.
                                    body.companyAddressId = addresses.getOrNull(index)?.second ?: ""
                                }
                            }
                        }
                    }
                }
            }

            R.id.etVisitTime -> {
                // Both time fields use this one tag, so a dialog opened from the end field is also
                // found here.
                val tag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
                val findDialog = supportFragmentManager.findFragmentByTag(tag) as? ChooseTimeDialogEnterpriseCompat
                if (findDialog != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(findDialog)
                    // commit() only schedules the removal, so the fragment may still count as
                    // added right after this call.
                    transaction.commit()
                }
                if (!isFinishing) {
                    // If an earlier dialog was found and is still attached, the click ends without
                    // opening a new one.
                    if (findDialog?.isAdded == true) return
                    hideKeyboard(this@onClickCoroutine)
                    val dialog = ChooseTimeDialogEnterpriseCompat()
                    dialog.setTimeCallback {
                        // The time is read back from the dialog rather than taken from the
                        // callback.
                        setStartTime(dialog.getSelectedTime())
                    }
                    // The field's current text is passed in as the starting time.
                    dialog.showWithTime(supportFragmentManager, tag, startTimeView.text.toString())
                }
            }

            // Same flow as the start-time field, except that it reads and writes the end time.
            R.id.etVisitTime21 -> {
                val tag = ChooseTimeDialogEnterpriseCompat::class.java.simpleName
                val findDialog = supportFragmentManager.findFragmentByTag(tag) as? ChooseTimeDialogEnterpriseCompat
                if (findDialog != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(findDialog)
                    transaction.commit()
                }
                if (!isFinishing) {
                    if (findDialog?.isAdded == true) return
                    hideKeyboard(this@onClickCoroutine)
                    val dialog = ChooseTimeDialogEnterpriseCompat()
                    dialog.setTimeCallback {
                        setEndTime(dialog.getSelectedTime())
                    }
                    dialog.showWithTime(supportFragmentManager, tag, endTimeView.text.toString())
                }
            }

            R.id.etVisitReason -> {
                // 选择到访原因
                val key = "visitReasonEnum"
                // A null option list means no dialog is shown.
                val list = commonViewModel.loadEnumOptions(this, key)
                if (list != null) {
                    singleChooseDialog.showDialog(
                        this,
                        list.map { it.label }
                    ) { text, index ->
                        body.visitReason = list.getOrNull(index)?.value ?: 0
                        reasonView.text = text
                    }
                }
            }
        }
    }
