/*
 * Exposes an activity's ViewModelStore through a no-argument function, read from the activity on
 * each call.
 */
package com.zendenor.supplies.apply.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
