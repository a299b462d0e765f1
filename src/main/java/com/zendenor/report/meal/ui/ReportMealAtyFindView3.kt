/*
 * Defers a view lookup: each invocation searches the activity's view hierarchy for the stored ID.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View
import kotlin.jvm.functions.Function0

class ReportMealAtyFindView3(
    private val activity: Activity,
    private val idRes: Int
) : Function0<View> {

    /**
     * Nothing is cached, so every call searches again.
     */
    override fun invoke(): View {
        return activity.findViewById(idRes)
    }
}
