/*
 * Writes each countdown tick's remaining time into tvSendCode, shown in seconds.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.employee.management.R

// the value passed to the listener is actually the remain millis
class CountdownTickLambda(
    private val fragment: PersonnelChangesFragment
) : (Long) -> Unit {

    override fun invoke(millisUntilFinished: Long) {
        fragment.run {
            updateCountdownText(millisUntilFinished)
        }
    }

    private fun PersonnelChangesFragment.updateCountdownText(millis: Long) {
        // Integer division truncates, so 59500 ms shows as 59 and anything under 1000 ms shows as
        // 0.
        tvSendCode.text = String.format(
            getString(R.string.time_count_down_fetch_code),
            millis.div(
                1000
            )
        )
    }
}
