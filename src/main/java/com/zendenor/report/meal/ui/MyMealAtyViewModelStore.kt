/*
 * Wraps the activity's ViewModelStore as a no-argument function object.
 */
package com.zendenor.report.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

private class MyMealAtyViewModelStore(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    /**
     * The store is fetched on each call rather than held from construction.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
