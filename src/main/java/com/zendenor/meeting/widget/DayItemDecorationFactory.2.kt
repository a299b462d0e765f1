package com.zendenor.meeting.widget

/**
 * Builds a new DayItemDecoration on every call; nothing is cached.
 */
private object DayItemDecorationFactory : () -> DayItemDecoration {
    override fun invoke(): DayItemDecoration = DayItemDecoration()
}
