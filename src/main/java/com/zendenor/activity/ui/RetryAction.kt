/*
 * When invoked, it asks the activity to reload its information, just like ErrorRetryAction.
 */
package com.zendenor.activity.ui

internal class RetryAction(val activity: InformationDetailsAty) : Function0<Unit> {
    override fun invoke() {
        activity.reloadInformation()
    }
}
