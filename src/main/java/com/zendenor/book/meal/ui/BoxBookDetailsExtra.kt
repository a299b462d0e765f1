/*
 * Carries the chosen box times and meal selections, and is Serializable so it can be passed
 * between screens. It builds display text from them: a time range from the first and last
 * TimeEntity, and a count for each meal type. Every getter recomputes on each call.
 */
package com.zendenor.book.meal.ui

import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.TimeEntity
import java.io.Serializable

/**
 * Null lists give an empty range and zero counts. The range takes first and last by list order, so
 * a single entry reads "X 至 X".
 */
data class BoxBookDetailsExtra(
    /** 已选择的包箱时间范围 */
    var selectBoxFilterLists: List<TimeEntity>? = null,
    var mealList: List<MealTimeBean>? = null
) : Serializable {
    /** 获取预定时间文案 */
    fun getBookTimeRange(): String =
        if (startTimeFormat.isNullOrBlank() || endTimeFormat.isNullOrBlank()) "" else startTimeFormat + " 至 " + endTimeFormat

    /** 获取开始时间文案 */
    val startTimeFormat: String?
        get() = selectBoxFilterLists?.firstOrNull()?.getDataFormat()

    /** 获取结束时间文案 */
    val endTimeFormat: String?
        get() = selectBoxFilterLists?.lastOrNull()?.getDataFormat()

    /** 获取早餐选餐数量 */
    val breakfastNum: Int
        get() = mealList?.filter { it.selectBreakfast }?.size ?: 0

    /** 获取午餐选餐数量 */
    val lunchNum: Int
        get() = mealList?.filter { it.selectLunch }?.size ?: 0

    /** 获取晚餐选餐数量 */
    val dinnerNum: Int
        get() = mealList?.filter { it.selectDinner }?.size ?: 0

    /** 获取选餐的文字说明：早餐x6、午餐x3、晚餐x6 */
    fun getMealCountDesc(): String =
        listOf(
            if (breakfastNum == 0) "" else "早餐x$breakfastNum",
            if (lunchNum == 0) "" else "午餐x$lunchNum",
            if (dinnerNum == 0) "" else "晚餐x$dinnerNum"
        ).filter {
            // Dropping the blank entries removes zero counts without leaving stray separators. For
            // example, breakfast 6, lunch 0 and dinner 6 gives "早餐x6、晚餐x6", and all zeros give "".
            it.isNotBlank()
        }.joinToString("、")

}
