package com.zendenor.base.room.bean

import java.io.Serializable

/**
 * 包厢某一天的订餐
 *
 * @param dateMills 日期的时间戳
 * @param dayFormat 日期，如 2024-05-01
 * @param dayFriendly 显示的日期，如 05月01日 周三
 * @param breakfast 是否订早餐：1 订
 * @param lunch 是否订午餐：1 订
 * @param dinner 是否订晚餐：1 订
 * @param canBookBreakfast 早餐可订
 * @param canBookLunch 午餐可订
 * @param canBookDinner 晚餐可订
 */
data class MealTimeBean(
    val dateMills: Long? = null,
    val dayFormat: String? = null,
    var day: String? = null,
    val dayFriendly: String? = null,
    var breakfast: Int? = 0,
    var lunch: Int? = 0,
    var dinner: Int? = 0,
    val canBookBreakfast: Boolean = true,
    val canBookLunch: Boolean = true,
    val canBookDinner: Boolean = true
) : Serializable {

    var selectBreakfast: Boolean
        get() = breakfast == 1
        set(value) {
            breakfast = if (value) 1 else 0
        }

    var selectLunch: Boolean
        get() = lunch == 1
        set(value) {
            lunch = if (value) 1 else 0
        }

    var selectDinner: Boolean
        get() = dinner == 1
        set(value) {
            dinner = if (value) 1 else 0
        }
}
