package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * This store outlives configuration changes, so view models held in it survive recreation.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
