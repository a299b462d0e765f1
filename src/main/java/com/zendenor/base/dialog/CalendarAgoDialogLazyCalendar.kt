/*
 * Each call returns a new current-time Calendar using the simplified Chinese locale.
 */
package com.zendenor.base.dialog

import java.util.Calendar
import java.util.Locale

class CalendarAgoDialogLazyCalendar : () -> Calendar {
    override fun invoke(): Calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
}
