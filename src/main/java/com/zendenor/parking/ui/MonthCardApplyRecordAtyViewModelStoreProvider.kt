/*
 * Wraps an activity as a no-argument function that returns its ViewModelStore whenever invoked.
 */
package com.zendenor.parking.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MonthCardApplyRecordAtyViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Read on every call rather than cached at construction.
        return activity.viewModelStore
    }

}
