/*
 * Converts a ReportMealEntity into a flat list of entries for the meal-ordering list. The list
 * always starts with one canteen header, followed by one entry per meal slot in canteenVOList
 * order. Enabled slots become OpeningAdapterEntity with their set-meal options, which the nullable
 * list extension below maps. Disabled slots become NotOpenAdapterEntity. Null strings default to
 * "" and null counts to 0.
 */
@file:JvmName("ReportMealAdapterInfKt")

package com.zendenor.report.meal.entity

import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import com.zendenor.report.meal.R
import com.zendenor.utils.app.getString

fun ReportMealEntity.toAdapterEntity(): List<ReportMealAdapterInf> {
    val list = mutableListOf<ReportMealAdapterInf>()
    // Both the date text and the weekday suffix use this one timestamp, so they describe the same
    // moment.
    val time = System.currentTimeMillis()
    val canteenName = getString(R.string.report_meal_dining_room_name)
    // The date comes from the device clock when this mapping runs, not from the entity, so the
    // header shows the day the list was built.
    val canteenInfo = DateUtils.formatTime(time, "yyyy年MM月dd日") + " " + TimeUtils.getChineseWeek(time)
    list.add(
        CanteenInfoAdapterEntity(
            canteenName,
            canteenInfo,
            phoneList,
            total ?: 0,
            finishNumber ?: 0
        )
    )
    // If canteenVOList is null, the result holds only the header entry.
    canteenVOList?.let { voList ->
        list.addAll(voList.map { childEntity ->
            if (childEntity.enable) {
                OpeningAdapterEntity(
                    childEntity.mealTimes,
                    childEntity.mealTimesDesc ?: "",
                    childEntity.canteenTime ?: "",
                    childEntity.describe ?: "",
                    getString(R.string.report_meal_order_your_meal_now),
                    childEntity.setMealList.toAdapterEntity()
                )
            } else {
                NotOpenAdapterEntity(
                    childEntity.mealTimesDesc ?: "",
                    childEntity.canteenTime ?: "",
                    getString(R.string.report_meal_not_open)
                )
            }
        })
    }
    return list
}

/**
 * 映射mealTypeList的数组为适配器需要的类型
 */
fun List<ReportMealTypeEntity>?.toAdapterEntity(): List<MealTypeAdapterEntity>? {
    // A null input list returns null rather than an empty list, so OpeningAdapterEntity can
    // receive a null set-meal list.
    return this?.map {
        MealTypeAdapterEntity(
            it.setMeal,
            it.setMealDesc ?: "",
            it.count ?: 0
        )
    }
}
