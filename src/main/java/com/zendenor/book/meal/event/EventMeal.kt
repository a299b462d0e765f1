/*
 * Holds event key strings; CLEAR_FILTER_DATA's value equals its own name.
 */
package com.zendenor.book.meal.event

object EventMeal {

    /** 清空筛选条件 */
    const val CLEAR_FILTER_DATA = "CLEAR_FILTER_DATA"
}
