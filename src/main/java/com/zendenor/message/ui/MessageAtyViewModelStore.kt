/*
 * Exposes the activity's ViewModelStore through a zero-argument function, read on each invoke
 * rather than at construction.
 */
package com.zendenor.message.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class MessageAtyViewModelStore(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
