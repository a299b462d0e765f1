/*
 * Wraps the activity so callers can fetch its default ViewModel factory by invoking a function,
 * reading the property on each call.
 */
package com.zendenor.address.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
