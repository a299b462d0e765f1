/*
 * Returns the activity's ViewModelStore, so view models obtained through it live in this
 * activity's store.
 */
package com.zendenor.topic.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GroupPageActivityStoreProducerC(private val activity: ComponentActivity) {
    fun invoke(): ViewModelStore = activity.viewModelStore
}
