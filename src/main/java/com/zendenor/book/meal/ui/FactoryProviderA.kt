/*
 * Exposes the given activity's default ViewModel factory as a no-argument function, so callers
 * needing a factory can take it as a plain lambda.
 */
package com.zendenor.book.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 用于获取Activity默认的ViewModel工厂
 */
class FactoryProviderA(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read from the activity on each call rather than cached here.
        return activity.defaultViewModelProviderFactory
    }
}
