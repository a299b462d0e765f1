/*
 * Starts a verification-code request for the number typed in etPhone and passes the returned
 * LiveData result to FlagResultHandler.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class SendCodeClickListener(
    private val triggerView: View,
    private val fragment: PersonnelChangesFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!triggerView.clickEnable()) {
            return
        }
        // 发送验证码
        (v as TextView).run {
            fragment.run {
                // The button is disabled before the request goes out. FlagResultHandler enables it
                // again on failure, and CountdownFinishLambda does so once the countdown ends.
                tvSendCode.isEnabled = false
                context.hideKeyboard()
                val flagLiveData = userViewModel.sendVerifyCode(
                    etPhone.text.toString(),
                    1
                )
                flagLiveData.observe(FlagResultHandler(this))
            }
        }
    }
}
