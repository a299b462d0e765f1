/*
 * Returns the wrapped ComponentActivity's viewModelStore, reading it on every invocation instead
 * of caching it.
 */
package com.zendenor.topic.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * viewModelStore提供
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
