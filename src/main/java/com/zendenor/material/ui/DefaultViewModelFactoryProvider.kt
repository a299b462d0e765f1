/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's default
 * ViewModel factory each time it is invoked.
 */
package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
