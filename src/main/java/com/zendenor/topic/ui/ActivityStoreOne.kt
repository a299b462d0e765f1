/*
 * Function object returning the held activity's ViewModelStore, read at call time.
 */
package com.zendenor.topic.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreOne(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
