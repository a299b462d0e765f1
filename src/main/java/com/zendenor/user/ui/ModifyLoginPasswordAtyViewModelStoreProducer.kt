package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore to its lazily created view model.
class ModifyLoginPasswordAtyViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * Read on each call; throws before the activity is attached to its application.
     */
    override operator fun invoke(): ViewModelStore  = activity.viewModelStore
}
