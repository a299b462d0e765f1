package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 订餐汇总的一行：日期与当天的餐次；isEnd 为最后一行
 */
class MealOrderDetailMealEntity(
    val date: String,
    val mealInfo: String,
    val isEnd: Boolean
) : DetailAdapterInf2
