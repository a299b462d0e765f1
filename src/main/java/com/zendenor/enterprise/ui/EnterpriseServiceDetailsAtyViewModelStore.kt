/*
 * Returns the activity's ViewModelStore on each call, so ViewModels are scoped to that activity.
 */
package com.zendenor.enterprise.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class EnterpriseServiceDetailsAtyViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
