/*
 * Exposes the activity's default ViewModel factory as a no-argument function that asks the
 * activity for it each time it is invoked.
 */
package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReleaseRecordListAtyViewModelFactoryLambda(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
