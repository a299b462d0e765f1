package com.zendenor.employee.management.ui.fragment

import com.zendenor.employee.management.R

/**
 * Ends the code countdown by putting the get-code label back on tvSendCode and enabling it for
 * another request.
 */
class CountdownFinishLambda(
    private val fragment: PersonnelChangesFragment
) : () -> Unit {

    override fun invoke() {
        fragment.run {
            tvSendCode.setText(R.string.employee_management_get_verification_code)
            tvSendCode.isEnabled = true
        }
    }
}
