/*
 * Offers fixed number ranges as buttons and reports the clicked one in the quantity fields of a
 * FilterEntity. Clicking a button stores it and recolours all buttons so only that one is
 * highlighted. reset clears both the choice and the colours.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.room.R
import com.zendenor.utils.app.getResColor

class MeetingRoomNumFilterView constructor(context: Context, attrs: AttributeSet? = null, private val filterEntity: FilterEntity? = null) :
    ConstraintLayout(context, attrs), MeetingBaseFilterView {

    /**
     * Each entry is a button with its lower and upper bound. Adjacent ranges share an endpoint,
     * and the last is open-ended with Int.MAX_VALUE.
     */
    private val numsView by lazy {
        arrayOf(
            Triple(findViewById<TextView>(R.id.tv1), 1, 5),
            Triple(findViewById<TextView>(R.id.tv2), 5, 10),
            Triple(findViewById<TextView>(R.id.tv3), 10, 20),
            Triple(findViewById<TextView>(R.id.tv4), 20, 35),
            Triple(findViewById<TextView>(R.id.tv5), 35, 50),
            Triple(findViewById<TextView>(R.id.tv6), 50, Int.MAX_VALUE),
        )
    }
    /**
     * Null until a button is clicked, and null again after reset.
     */
    private var curSelectEntity: Triple<TextView, Int, Int>? = null

    init {
        inflate(context, R.layout.base_room_meeting_room_num_filter, this)
        numsView.forEachIndexed { _, view ->
            val block = fun(v: View) {
                onNumClicked(this@MeetingRoomNumFilterView, v)
            }
            view.first.setOnClickListener(block);
        }
    }

    private fun onNumClicked(filterView: MeetingRoomNumFilterView, view: View) {
        // Clicking the already chosen button keeps it chosen; there is no toggling off.
        filterView.numsView.forEach {
            if (it.first == view) {
                filterView.curSelectEntity = it
                it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c11))
                it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c1_4dp)
            } else {
                it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c4))
                it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c9_4dp)
            }
        }
    }

    override fun filterData(): FilterEntity {
        // When a FilterEntity was passed in, that same instance is filled and returned on every
        // call, so its other fields are kept. With nothing chosen, the three quantity fields
        // become null. Example: tv4 gives "20", "35" and its text.
        return (filterEntity ?: FilterEntity()).apply {
            this.quantityStart = curSelectEntity?.second?.toString()
            this.quantityEnd = curSelectEntity?.third?.toString()
            this.quantityDesc = curSelectEntity?.first?.text?.toString()
        }
    }

    override fun reset() {
        curSelectEntity = null
        numsView.forEach {
            it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c4))
            it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c9_4dp)
        }
    }
}
