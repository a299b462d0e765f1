/*
 * Returns the activity's ViewModelStore on each call, as a function object supplying that store.
 */
package com.zendenor.vehicle.apply.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore

    }
}
