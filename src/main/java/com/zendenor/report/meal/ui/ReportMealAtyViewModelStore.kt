/*
 * Exposes the activity's ViewModelStore as a no-argument function, so callers fetch the store only
 * when they invoke it.
 */
package com.zendenor.report.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ReportMealAtyViewModelStore(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
