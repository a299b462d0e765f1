/*
 * Supplies the activity's default ViewModel factory as a no-argument function.
 */
package com.zendenor.meeting.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The factory is read from the activity on every call and is not cached here.
        return activity.defaultViewModelProviderFactory
    }
}
