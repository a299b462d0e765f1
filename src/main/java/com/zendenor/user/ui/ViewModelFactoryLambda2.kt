/*
 * Function object that reads the activity's defaultViewModelProviderFactory on each invocation, so
 * the factory is fetched only when a caller asks for it.
 */
package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryLambda2(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
