/*
 * Turns a type-picker choice into a seat type on the activity and shows the chosen text in its
 * type view.
 */
package com.zendenor.work.seat.ui

import com.zendenor.base.bean.EnumBean

/**
 * 类型选择回调：按下标取对应的 [EnumBean] 值（越界时为 0），并显示所选文字。
 */
internal class PositionPickCallback(
    private val aty: TemporarySeatApplyAty,
    private val items: List<EnumBean>
) : (String, Int) -> Unit {
    override fun invoke(text: String, position: Int) {
        // An out-of-range position, such as 3 with three items, yields null, so seat type 0 is
        // set.
        val enum = items.getOrNull(position)
        aty.accessSetSeatType(enum?.value ?: 0)
        aty.accessTvType().text = text
    }
}
