/*
 * Supplies the activity's ViewModelStore as a no-argument function.
 */
package com.zendenor.meeting.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The store is read from the activity on every call and is not cached here.
        return activity.viewModelStore
    }
}
