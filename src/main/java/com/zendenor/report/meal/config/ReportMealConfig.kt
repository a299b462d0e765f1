/*
 * Shared meal-report values: a fixed pick-up limit time and localized titles, each read from
 * resources only on first access and then kept.
 */
package com.zendenor.report.meal.config

import com.zendenor.report.meal.R
import com.zendenor.utils.app.getStringRes

import kotlin.LazyThreadSafetyMode

/**
 * Clock time as hours, minutes and seconds, one second before 16:31.
 */
internal const val limitPickTime = "16:30:59"

// titles
internal val mealTypeTitle by lazy(LazyThreadSafetyMode.NONE) { "${getStringRes(R.string.report_meal_meal_type)}：" }

internal val validTitle by lazy(LazyThreadSafetyMode.NONE) { getStringRes(R.string.report_meal_pick_up_cut_off_time_title) }

internal val forward by lazy(LazyThreadSafetyMode.NONE) { getStringRes(R.string.base_forward) }
