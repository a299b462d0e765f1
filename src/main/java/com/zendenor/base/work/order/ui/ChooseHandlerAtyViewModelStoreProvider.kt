/*
 * Supplies the activity's ViewModelStore as a no-argument function, so the store is read only when
 * it runs.
 */
package com.zendenor.base.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ChooseHandlerAtyViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
