/*
 * Function object returning the activity's ViewModelStore, fetched on each invoke rather than at
 * construction.
 */
package com.zendenor.vehicle.apply.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
