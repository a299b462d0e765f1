/*
 * Each call builds a new mutable list of the hour values 0 through 23, in order.
 */
package com.zendenor.base.dialog

class CalendarAgoDialogLazyHours : () -> MutableList<Int> {
    override fun invoke(): MutableList<Int> {
        return mutableListOf<Int>().apply {
            for (i in 0..23) {
                add(i)
            }
        }
    }
}
