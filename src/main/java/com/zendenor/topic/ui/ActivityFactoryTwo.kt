/*
 * Each call yields the wrapped activity's default ViewModel factory, looked up when invoked, not
 * at construction.
 */
package com.zendenor.topic.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryTwo(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
