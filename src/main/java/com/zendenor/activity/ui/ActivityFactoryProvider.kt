/*
 * Supplies the activity's default ViewModel factory on demand, as a no-argument function object.
 */
package com.zendenor.activity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
