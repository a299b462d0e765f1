/*
 * Adds a TitleBarBuilder extension that sets the title from the report_meal_my_meal string
 * resource.
 */
package com.zendenor.report.meal.ui

import com.zendenor.report.meal.R
import com.zendenor.utils.ui.TitleBarBuilder

private object MyMealTitleBar {
    fun TitleBarBuilder.applyTitle() {
        setTitle(R.string.report_meal_my_meal)
    }
}
