package com.zendenor.report.meal.entity

/**
 * 报餐首页信息：食堂电话、今日报餐总数与已取餐数、各餐次
 */
data class ReportMealEntity(
    val phoneList: List<String>? = null,
    val total: Int? = null,
    val finishNumber: Int? = null,
    val canteenVOList: List<ReportMealTimeEntity>? = null
)

/**
 * 一个餐次（早餐、午餐……），enable 为是否开放报餐
 */
data class ReportMealTimeEntity(
    val mealTimes: Int? = null,
    val mealTimesDesc: String? = null,
    val canteenTime: String? = null,
    val describe: String? = null,
    val enable: Boolean = false,
    val setMealList: List<ReportMealTypeEntity>? = null
)

/**
 * 餐次下的一种套餐及已报份数
 */
data class ReportMealTypeEntity(
    val setMeal: Int? = null,
    val setMealDesc: String? = null,
    val count: Int? = null
)

/**
 * 套餐（含我报的份数）
 */
data class MealTypeEntity(
    val setMeal: Int? = null,
    val setMealDesc: String? = null,
    val count: Int? = null,
    val mine: Double? = null
)
