/*
 * Supplies an activity's ViewModelStore through a no-argument function, read on each call.
 */
package com.zendenor.work.order.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
