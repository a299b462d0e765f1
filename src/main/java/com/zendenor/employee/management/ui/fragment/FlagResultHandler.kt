/*
 * Reacts to the verification-code request result. A success carrying data keeps tvSendCode
 * disabled and starts a countdown. A failure puts back the get-code label and enables the button
 * again.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.bean.FlagBean
import com.zendenor.employee.management.R
import com.zendenor.net.entity.Resource

// flag result handler
class FlagResultHandler(
    private val fragment: PersonnelChangesFragment
) : (Resource<FlagBean>) -> Unit {

    override fun invoke(it: Resource<FlagBean>) {
        fragment.run {
            if (it.success) {
                it.data?.let {
                    tvSendCode.isEnabled = false
                    // The timer is kept in the fragment's mCountdownTimer. It is built with a
                    // 60000 ms total and a 1000 ms step, and its tick and finish callbacks update
                    // tvSendCode.
                    mCountdownTimer = CountdownTimer(
                        60000,
                        1000,
                        CountdownTickLambda(this@run),
                        CountdownFinishLambda(this@run)
                    ).apply {
                        start()
                    }
                }
            }
            if (it.failure) {
                tvSendCode.setText(R.string.employee_management_get_verification_code)
                tvSendCode.isEnabled = true
            }
        }
    }
}
