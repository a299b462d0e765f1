/*
 * Returns the activity's ViewModelStore on each call, so ViewModels resolved through it share the
 * activity's scope.
 */
package com.zendenor.book.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class StoreLazyProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
