/*
 * Exposes the given activity's ViewModelStore through a no-argument function.
 */
package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 默认的ViewModelStore提供者
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : 
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
