/*
 * Shows either a limit date or a fallback text in three labels, switching their visibility and
 * text on the main thread; the weekday text is computed before the switch.
 */
package com.zendenor.base.dialog

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.setSelectDateCoroutine(
    limitTime: Long?,
    tvUnLimit: TextView,
    tvDate: TextView,
    tvDesc: TextView,
    whenFlag: String?,
    otherwise: String
) {
    if (limitTime != null) {
        val dateDesc = TimeUtils.getChineseWeek(limitTime)
        launch(Dispatchers.Main) {
            // INVISIBLE keeps each hidden label's layout space.
            tvUnLimit.visibility = View.INVISIBLE
            tvDate.visibility = View.VISIBLE
            tvDesc.visibility = View.VISIBLE
            tvDate.text = DateUtils.DateFormatter2.format(limitTime, "MM月dd日")
            // A null or blank whenFlag leaves only the weekday; otherwise it follows after one
            // space.
            tvDesc.text = if (whenFlag.isNullOrBlank()) dateDesc else "$dateDesc $whenFlag"
        }
    } else {
        launch(Dispatchers.Main) {
            tvDesc.visibility = View.INVISIBLE
            tvDate.visibility = View.INVISIBLE
            tvUnLimit.visibility = View.VISIBLE
            tvUnLimit.text = otherwise
        }
    }
}
