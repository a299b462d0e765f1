/*
 * Turns a pair of TextViews into a start/end date picker: each click opens a WheelDateDialog
 * fragment, and the chosen timestamp is stored in the view's tag through curSelectTime and shown
 * as text formatted with timePattern. The two pickers share state only through these tags. The end
 * picker reads the start view's value to seed and check its choice. The start picker clears an end
 * value that now falls before the new start.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.R
import com.zendenor.base.utils.DateUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.ensureActivityReady
import java.util.Date

/**
 * Keeps the timestamp in the view's tag under R.id.base_cur_select_time, so it lives as long as
 * the view; a tag holding anything other than a Long reads back as null.
 */
var TextView.curSelectTime: Long?
    get() {
        val time = getTag(R.id.base_cur_select_time)
        if (time is Long) {
            return time
        }
        return null
    }
    set(value) {
        // Assigning null clears the stored selection, as the start picker does for an out-of-order
        // end time.
        setTag(R.id.base_cur_select_time, value)
    }

fun TextView.selectEndTime(context : Context, tvStartTime: TextView, title : String, yearNum : Int = 5, timePattern : String ="yyyy年MM月dd日") {
    setOnClickListener {
        it as TextView
        // Showing a dialog needs a FragmentManager, so the click does nothing when the context is
        // not a FragmentActivity.
        val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
        val floatTag = WheelDateDialog::class.java.simpleName
        val floatFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(floatTag) as? WheelDateDialog
        // Drop a dialog that is still attached before showing a new one
        if (floatFragment != null) {
            val fragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(floatFragment)
            fragmentTransaction.commit()
        }
        if (fragmentActivity.isFinishing) {
            return@setOnClickListener
        }
        // commit() runs asynchronously, so a dialog found above is normally still added at this
        // point; such a click then only removes it and shows nothing new.
        if (floatFragment == null || !floatFragment.isAdded) {
            fragmentActivity.ensureActivityReady()
            val fm = fragmentActivity.supportFragmentManager
            // The wheel opens on this view's own selection or, when it has none, on the start
            // time, so an empty end field starts at the chosen start.
            val dialog = WheelDateDialog(
                title,
                curSelectTime ?: tvStartTime.curSelectTime,
                yearNum
            ) { timeStamp: Long ->
                // The end time may not lie before the selected start time
                val startTime = tvStartTime.curSelectTime
                // Example: with start 1000, picking 500 shows a toast and returns false with
                // nothing stored; picking 1000 passes, since equal times are not before.
                if (startTime != null && Date(timeStamp).before(Date(startTime))) {
                    ToastUtils2.show(R.string.base_no_earlier_than_the_start_time, "selectEndTime")
                    return@WheelDateDialog false
                }
                curSelectTime = timeStamp
                this.text = DateUtils.DateFormatter2.format(timeStamp, timePattern)
                true
            }
            dialog.show(fm, floatTag)
        }
    }
}


/**
 * Unlike the end picker, this one accepts any time, opens only on its own earlier selection, and
 * its callback always returns true.
 */
fun TextView.selectStartTime(context : Context, tvEndTime: TextView,title : String, yearNum : Int = 5, timePattern : String ="yyyy年MM月dd日") {
    setOnClickListener {
        it as TextView
        val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
        val floatTag = WheelDateDialog::class.java.simpleName
        val floatFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(floatTag) as? WheelDateDialog
        // Drop a dialog that is still attached before showing a new one
        if (floatFragment != null) {
            val fragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(floatFragment)
            fragmentTransaction.commit()
        }
        if (fragmentActivity.isFinishing) {
            return@setOnClickListener
        }
        if (floatFragment == null || !floatFragment.isAdded) {
            fragmentActivity.ensureActivityReady()
            val fm = fragmentActivity.supportFragmentManager
            val dialog = WheelDateDialog(
                title,
                curSelectTime,
                yearNum
            ) { timeStamp: Long ->
                curSelectTime = timeStamp
                this.text = DateUtils.DateFormatter2.format(timeStamp, timePattern)

                // Clear an end time that now lies before the new start time
                val endTime = tvEndTime.curSelectTime
                // Example: with end 500, a new start of 1000 clears the end view's tag and text,
                // while an end of 1000 or later is kept.
                if (endTime != null && Date(endTime).before(Date(timeStamp))) {
                    tvEndTime.curSelectTime = null
                    tvEndTime.text = ""
                }
                true
            }
            dialog.show(fm, floatTag)
        }
    }
}
