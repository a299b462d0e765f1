/*
 * Supplies the activity's defaultViewModelProviderFactory, which is read again each time the
 * function is invoked.
 */
package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DzgSbpLoginViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
