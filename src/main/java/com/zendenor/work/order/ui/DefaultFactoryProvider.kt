/*
 * Supplies an activity's default ViewModel factory through a no-argument function, read anew on
 * each call.
 */
package com.zendenor.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
