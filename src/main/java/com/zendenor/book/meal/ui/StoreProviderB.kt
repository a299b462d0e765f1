/*
 * Exposes the given activity's ViewModelStore as a no-argument function, so callers needing a
 * store can take a plain lambda.
 */
package com.zendenor.book.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 用于获取Activity的ViewModel容器
 */
class StoreProviderB(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Read from the activity on each call.
        return activity.viewModelStore
    }

}
