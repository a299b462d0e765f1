package com.zendenor.report.meal.entity

import com.zendenor.base.bean.AdBean

/**
 * 报餐列表头部：食堂名称、日期、电话、总数/已取
 */
data class CanteenInfoAdapterEntity(
    val name: String,
    val time: String,
    val phones: List<String>?,
    val totalNum: Int,
    val finishNum: Int
) : ReportMealAdapterInf

/**
 * 开放报餐的餐次
 */
data class OpeningAdapterEntity(
    val mealTimeId: Int?,
    val name: String,
    val time: String,
    val describe: String,
    val btnText: String,
    val mealType: List<MealTypeAdapterEntity>?
) : ReportMealAdapterInf

/**
 * 未开放的餐次
 */
data class NotOpenAdapterEntity(
    val name: String,
    val time: String,
    val btnText: String
) : ReportMealAdapterInf

/**
 * 可选的套餐
 */
data class MealTypeAdapterEntity(
    val id: Int?,
    val name: String?,
    val count: Int
)

/**
 * 报餐首页的列表与广告
 */
data class MealTotalEntityMerge(
    val list: List<ReportMealAdapterInf>?,
    val adList: List<AdBean>?
)
