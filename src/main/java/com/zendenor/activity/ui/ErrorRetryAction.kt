/*
 * A function object that asks the activity to reload its information when invoked.
 */
package com.zendenor.activity.ui

internal class ErrorRetryAction(val activity: InformationDetailsAty) : Function0<Unit> {
    override fun invoke() {
        activity.reloadInformation()
    }
}
