/*
 * Wraps a ComponentActivity as a no-argument function that returns the activity's default
 * ViewModel factory when invoked.
 */
package com.zendenor.report.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ReportMealAtyDefaultFactory(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // The property is read on each call, not when the wrapper is built.
        return activity.defaultViewModelProviderFactory
    }
}
