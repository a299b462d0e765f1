/*
 * Function object that reads the activity's viewModelStore whenever it is invoked and returns it
 * to the caller that needs a store.
 */
package com.zendenor.user.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreLambda2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
