/*
 * Hands the given activity's default ViewModelProvider.Factory to callers that expect a
 * no-argument function returning a factory.
 */
package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 默认的ViewModel工厂提供者
 */
class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : 
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
