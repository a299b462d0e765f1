/*
 * Links a pair of TextViews as start and end date fields that pick through ChooseDateDialog2,
 * registered under that class's simple name as fragment tag. Each accepted timestamp goes into the
 * view's tag and is shown formatted with timePattern. curSelectTime2 uses the same tag key,
 * R.id.base_cur_select_time, as curSelectTime, so a value written by either accessor is read by
 * the other. The end picker rejects times before the start. The start picker clears an end that
 * falls before it and can report each accepted start to a caller's listener.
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
 * A tag that is missing or not a Long reads as null, which both pickers treat as no selection.
 */
var TextView.curSelectTime2: Long?
    get() {
        val time = getTag(R.id.base_cur_select_time)
        if (time is Long) {
            return time
        }
        return null
    }
    set(value) {
        setTag(R.id.base_cur_select_time, value)
    }

fun TextView.selectEndTime2(context : Context, tvStartTime: TextView, title : String, yearNum : Int = 5, timePattern : String ="yyyy年MM月dd日") {
    setOnClickListener {
        it as TextView
        // Without a FragmentActivity there is no FragmentManager to show the dialog, so the click
        // is ignored.
        val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
        val floatTag = ChooseDateDialog2::class.java.simpleName
        val floatFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(floatTag) as? ChooseDateDialog2
        // Drop a dialog that is still attached before showing a new one
        if (floatFragment != null) {
            val fragmentTransaction = fragmentActivity.supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(floatFragment)
            fragmentTransaction.commit()
        }
        if (fragmentActivity.isFinishing) {
            return@setOnClickListener
        }
        // The removal above is committed asynchronously, so a dialog that was found is usually
        // still added; that click just closes it and a further click opens a fresh one.
        if (floatFragment == null || !floatFragment.isAdded) {
            fragmentActivity.ensureActivityReady()
            val fm = fragmentActivity.supportFragmentManager
            // Initial value falls back from this view's own time to the start view's time, so an
            // empty end field opens on the chosen start.
            val dialog = ChooseDateDialog2(
                title,
                curSelectTime2 ?: tvStartTime.curSelectTime2,
                yearNum
            ) { timeStamp: Long ->
                // The end time may not lie before the selected start time
                val startTime = tvStartTime.curSelectTime2
                // Example: start 2000 and pick 1500 gives a toast and false, leaving tag and text
                // unchanged; 2000 or later is stored.
                if (startTime != null && Date(timeStamp).before(Date(startTime))) {
                    ToastUtils2.show(R.string.base_no_earlier_than_the_start_time, "selectEndTime2")
                    return@ChooseDateDialog2 false
                }
                curSelectTime2 = timeStamp
                this.text = DateUtils.DateFormatter2.format(timeStamp, timePattern)
                true
            }
            dialog.show(fm, floatTag)
        }
    }
}


/**
 * selectListener, when given, is called with each accepted start time after both fields have been
 * updated.
 */
fun TextView.selectStartTime2(context : Context, tvEndTime: TextView,title : String, yearNum : Int = 5, timePattern : String ="yyyy年MM月dd日", selectListener: ((Long) -> Unit)? = null) {
    setOnClickListener {
        it as TextView
        val fragmentActivity = context as? FragmentActivity ?: return@setOnClickListener
        val floatTag = ChooseDateDialog2::class.java.simpleName
        val floatFragment = fragmentActivity.supportFragmentManager.findFragmentByTag(floatTag) as? ChooseDateDialog2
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
            val dialog = ChooseDateDialog2(
                title,
                curSelectTime2,
                yearNum
            ) { timeStamp: Long ->
                curSelectTime2 = timeStamp
                this.text = DateUtils.DateFormatter2.format(timeStamp, timePattern)

                // Clear an end time that now lies before the new start time
                val endTime = tvEndTime.curSelectTime2
                // Example: end 1500 and new start 2000 empties the end field and its tag; an end
                // of 2000 or later stays.
                if (endTime != null && Date(endTime).before(Date(timeStamp))) {
                    tvEndTime.curSelectTime2 = null
                    tvEndTime.text = ""
                }
                // Runs after the end field may have been cleared, so the listener sees the final
                // state of both views.
                selectListener?.invoke(timeStamp)
                true
            }
            dialog.show(fm, floatTag)
        }
    }
}
