package com.zendenor.book.meal.entity

import com.zendenor.base.room.bean.MealTimesEntity

/**
 * 包厢订餐提交的内容
 */
data class BoxReservationEntity(
    val boxId: String,
    val reservationStartTime: String?,
    val reservationEndTime: String?,
    val mealTimesEntity: List<MealTimesEntity>,
    val staffQuantity: Int?,
    val guestQuantity: Int?,
    val personUnitPrice: String? = null,
    val mealType: Int? = null,
    val tableTag: Int? = null,
    val personListStatus: Int? = null,
    val tableName: String? = null,
    val tableQuantity: Int? = null,
    val note: String? = null,
    val mealQuantity: Int? = null,
)
