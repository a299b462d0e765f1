package com.zendenor.base.room.bean

/**
 * 提交的某一天的订餐
 *
 * @param dayFormat 日期，如 2024-05-01
 * @param breakfast 1 订早餐
 * @param lunch 1 订午餐
 * @param dinner 1 订晚餐
 */
data class MealTimesEntity(
    val dayFormat: String?,
    val breakfast: Int,
    val lunch: Int,
    val dinner: Int
)
