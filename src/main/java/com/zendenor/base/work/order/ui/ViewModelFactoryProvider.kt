/*
 * Each call hands back the given ComponentActivity's defaultViewModelProviderFactory, read from
 * the activity on every invocation.
 */
package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
