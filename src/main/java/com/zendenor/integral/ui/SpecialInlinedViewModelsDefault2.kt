/*
 * Returns the activity's ViewModelStore, read from the activity each time the function runs.
 */
package com.zendenor.integral.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SpecialInlinedViewModelsDefault2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
