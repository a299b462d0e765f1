package com.zendenor.user.ui

import com.blankj.utilcode.util.AppUtils
import com.zendenor.user.dialog.CySecondQuestDialog

/**
 * Exit choice of the dialog: it is dismissed before d_2.a() runs.
 */
class DzgSbpLoginExitListener(private val dialog: CySecondQuestDialog) : CySecondQuestDialog.OnExitClickListener {
    override fun onExitClick() {
        dialog.dismiss()
        AppUtils.exitApp()
    }
}
