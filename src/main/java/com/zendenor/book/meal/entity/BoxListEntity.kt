package com.zendenor.book.meal.entity

import com.zendenor.base.room.bean.MealTimesEntity

/**
 * 包厢列表的筛选条件，空的不筛选
 */
data class BoxListEntity(
    var reserveDateStart: String? = null,
    var reserveDateEnd: String? = null,
    var quantityStart: String? = null,
    var quantityEnd: String? = null,
    var mealTime: String? = null,
    var mealTimes: List<MealTimesEntity>? = null,
)
