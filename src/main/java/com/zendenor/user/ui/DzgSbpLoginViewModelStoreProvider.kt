/*
 * Adapts a ComponentActivity into a no-argument function that returns its ViewModelStore.
 */
package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DzgSbpLoginViewModelStoreProvider(private val activity: ComponentActivity) :
  () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    // Read on every call, not cached.
    return activity.viewModelStore
  }
}
