package com.zendenor.user.ui

import com.blankj.utilcode.util.AppUtils
import com.zendenor.user.dialog.CySecondQuestDialog

/**
 * Exit choice of the dialog: it is dismissed before AppUtils.exitApp() runs.
 */
class DzgSbpLoginExitListener(private val dialog: CySecondQuestDialog) : CySecondQuestDialog.OnExitClickListener {
    override fun onExitClick() {
        dialog.dismiss()
        AppUtils.exitApp()
    }
}
