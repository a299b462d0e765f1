/*
 * Accepts (hour, minute) pairs strictly after the bound, or all pairs if either bound is null.
 */
package com.zendenor.base.dialog

class SelectableTimeFilter(
    private val hour: Int?,
    private val minute: Int?
) {
    operator fun invoke(pair: Pair<Int, Int>): Boolean {
        // Bound 9:30: (9,30) fails, (9,31) and (10,0) pass.
        return hour == null ||
                minute == null ||
                pair.first > hour ||
                (pair.first == hour && pair.second > minute)
    }
}
