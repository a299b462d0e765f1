/*
 * Wraps the activity's default ViewModelProvider.Factory as a no-argument function object.
 */
package com.zendenor.report.meal.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

private class MyMealAtyDefaultFactory(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    /**
     * The factory is read from the activity on each call, not captured when this object is built.
     */
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
