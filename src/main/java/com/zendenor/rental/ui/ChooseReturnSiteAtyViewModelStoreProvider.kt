/*
 * Hands out an activity's ViewModelStore through a plain function type, reading it again on each
 * call.
 */
package com.zendenor.rental.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Can be passed wherever a () -> ViewModelStore lambda is expected.
 */
class ChooseReturnSiteAtyViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
