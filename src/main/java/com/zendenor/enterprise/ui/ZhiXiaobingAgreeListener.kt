/*
 * Closes the invite screen when the user taps agree in the safety bottom dialog.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.SafetyBottomDialog

private class ZhiXiaobingAgreeListener(
    val activity: VisitorInviteActivity
) : SafetyBottomDialog.OnZhiXiaobingAgreeClickListener {

    override fun onZhiXiaobingAgreeClicked() {
        activity.finish()
    }
}
