/*
 * Holds relative API paths for box list, detail, reservation and meal-time queries; {id} in
 * BOX_DETAIL is a path placeholder.
 */
package com.zendenor.book.meal.config

object BookMealApi {
    /** 包厢列表查询 */
    const val BOX_LIST = "boxs/v1/box-list"

    /** 包厢详情查询 */
    const val BOX_DETAIL = "boxs/v1/box/{id}"

    /** 创建订餐 */
    const val BOX_RESERVATION = "boxs/v1/reservation"

    /** 订餐就餐时间段查询 */
    const val BOX_RESERVATION_MEAL_LIST = "boxs/v1/reservation-meal-time"
}
