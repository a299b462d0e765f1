/*
 * Exposes the activity's ViewModelStore as a no-argument function that reads the store from the
 * activity on each call.
 */
package com.zendenor.material.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ReleaseRecordListAtyViewModelStoreLambda(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
