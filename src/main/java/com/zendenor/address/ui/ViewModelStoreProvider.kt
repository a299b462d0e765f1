/*
 * Wraps the activity so callers can fetch its ViewModelStore by invoking a function, reading the
 * property each call.
 */
package com.zendenor.address.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore = activity.viewModelStore
}
