package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    /**
     * Throws before the activity is attached; this store survives configuration changes.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
