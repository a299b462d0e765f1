/*
 * Returns the activity's default ViewModelProvider.Factory each time it is invoked, as a function
 * object supplying that factory.
 */
package com.zendenor.vehicle.apply.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory

    }
}
