/*
 * When the time dialog confirms, copies its chosen time and date onto the invite screen, then
 * fills the end-time field with a default end based on the start millis.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private class ChooseTimeAction(
    val compat: ChooseTimeDialogEnterpriseCompat,
    val activity: VisitorInviteActivity
) : () -> Unit {

    override fun invoke() {
        val date = compat.selectedDate
        val time = compat.selectedTime
        activity.setCompanyTime(time)
        // A null or blank date leaves the screen's date unchanged, while the time is always set.
        if (!date.isNullOrBlank()) {
            activity.setCompanyDate(date)
        }
        // Nothing past here runs when the screen has no start millis yet.
        activity.startMillis?.let { startMillis ->
            // 默认结束时间在开始时间30分钟后
            val endCalendar = Calendar.getInstance().also {
                it.timeInMillis = startMillis
                // Calendar rolls the date over, so a start of 23:45 gives an end of 00:15 on the
                // next day.
                it.add(Calendar.MINUTE, 30)
            }
            val endTime = endCalendar
                .timeInMillis
                .let {
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    formatter.format(Date(it))
                }
            activity.findViewById<TextView>(R.id.tvTimeInput200).text = endTime
            activity.visitTime = endTime
        }
    }
}
