/*
 * Returns the activity's ViewModelStore each time it is invoked, as a function object.
 */
package com.zendenor.activity.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class DefaultStoreProvider(val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
