/*
 * Returns the activity's default ViewModel factory on each call, so a lazy ViewModel lookup can
 * use it.
 */
package com.zendenor.book.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class FactoryLazyProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
