package com.zendenor.base.dialog

class HourSequenceBuilder(
    private val dialog: CalendarAgoDialog2
) {
    // Declared on SequenceScope so it can be called from the restricted sequence builder
    suspend fun SequenceScope<Int>.yieldHours() {
        // Yields every hour from hourValues, in that order and unfiltered.
        with(dialog) { yieldAll(hourValues) }
    }
}
