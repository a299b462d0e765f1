/*
 * Function object that reads the given activity's default ViewModelProvider.Factory each time it
 * is invoked, for places that take a factory supplier.
 */
package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryLambda1(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
