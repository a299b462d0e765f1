/*
 * Adapts a ComponentActivity into a zero-argument function that returns that activity's default
 * ViewModel factory.
 */
package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * ViewModelFactory提供
 * @param activity 承载的Activity
 * @return 用于该页面的ViewModelFactory
 */
class TravelRecordListAtyFactoryProvider(private val activity: ComponentActivity) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The factory is read on every invoke rather than cached, so each call reflects the
        // activity's factory at that moment.
        return activity.defaultViewModelProviderFactory
    }
}
