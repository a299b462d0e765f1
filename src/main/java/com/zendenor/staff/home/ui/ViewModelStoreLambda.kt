/*
 * When invoked, supplies the given activity's ViewModelStore, which scopes view models to that
 * activity.
 */
package com.zendenor.staff.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
