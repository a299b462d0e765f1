/*
 * Returns a new DayItemDecoration2 on every call, so no decoration is shared between lists.
 */
package com.zendenor.meeting.widget

/**
 * 日期 DayItemDecoration2
 *
 */
internal object DayItemDecorationFactory :
    ( @JvmSuppressWildcards () -> DayItemDecoration2) {

    override fun invoke(): DayItemDecoration2 {
        return DayItemDecoration2()
    }

}
