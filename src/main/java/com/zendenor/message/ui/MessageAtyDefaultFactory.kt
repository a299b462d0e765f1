/*
 * Supplies the activity's default ViewModel factory through a zero-argument function object.
 */
package com.zendenor.message.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class MessageAtyDefaultFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory{
        // The property is read on each call, not captured when constructed.
        return activity.defaultViewModelProviderFactory
    }
}
