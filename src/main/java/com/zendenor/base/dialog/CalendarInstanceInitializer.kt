/*
 * Creates a new current-time Calendar using Simplified Chinese locale settings.
 */
package com.zendenor.base.dialog

import java.util.Calendar
import java.util.Locale

internal class CalendarInstanceInitializer : () -> Calendar {
    
    override fun invoke(): Calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE)
    
}
