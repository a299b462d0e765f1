/*
 * Lets the user pick a floor range either from a row of preset buttons or by dragging the two
 * thumbs of a RangeSeekBar, and reports the choice through filterData. The two inputs cancel each
 * other. Clicking a preset snaps the bar back to its full span, and releasing a thumb clears the
 * presets' selected state. filterData uses a preset only while its TextView is still selected;
 * otherwise it reads the bar's thumbs.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.room.R
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.utils.app.getResColor
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

class MeetingRoomFloorFilterView constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), MeetingBaseFilterView {

    /**
     * Each entry is a button with its lower and upper floor. Neighbouring ranges share an
     * endpoint, and the last is open-ended with Int.MAX_VALUE, which filterData writes out as
     * "2147483647". It is lazy so that findViewById runs only after init has inflated the layout.
     */
    private val floorsView by lazy {
        arrayOf<Triple<TextView, Int, Int>>(
            Triple(findViewById(R.id.tv1), 1, 5),
            Triple(findViewById(R.id.tv2), 5, 10),
            Triple(findViewById(R.id.tv3), 10, 15),
            Triple(findViewById(R.id.tv4), 15, 20),
            Triple(findViewById(R.id.tv5), 20, 25),
            Triple(findViewById(R.id.tv6), 25, 30),
            Triple(findViewById(R.id.tv7), 30, 35),
            Triple(findViewById(R.id.tv8), 35, Int.MAX_VALUE),
        )
    }
    /**
     * Stays set after resetBtn; whether it still counts is decided by its TextView's isSelected.
     */
    private var curSelectEntity: Triple<TextView, Int, Int>? = null
    private val rangeEndProcess: Int
        get() = findViewById<RangeSeekBar>(R.id.rangeSeekBar).rightSeekBar.progress.toInt()
    private val rangeStartProcess: Int
        get() = findViewById<RangeSeekBar>(R.id.rangeSeekBar).leftSeekBar.progress.toInt()

    init {
        inflate(context, R.layout.base_room_meeting_room_floor_filter, this)
        // Moves the thumbs to min and max before the indicator labels below read them, so the
        // labels start at the full span.
        resetSeekBar()
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).leftSeekBar.setIndicatorText("${rangeStartProcess}楼")
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).rightSeekBar.setIndicatorText("${rangeEndProcess}楼")
        // Hiding the bar does not change filterData, which without a preset still reports the
        // bar's full-span progress.
        IBaseRoomInfoProviderHelper.instance.isFloorRangeHidden().let {
            if (it) findViewById<RangeSeekBar>(R.id.rangeSeekBar).visibility = GONE
            else findViewById<RangeSeekBar>(R.id.rangeSeekBar).visibility = VISIBLE
        }
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setOnRangeChangedListener(object : OnRangeChangedListener {
            // isFromUser is ignored, so the labels follow every reported change, truncated like
            // the progress getters.
            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                findViewById<RangeSeekBar>(R.id.rangeSeekBar).leftSeekBar.setIndicatorText("${leftValue.toInt()}楼")
                findViewById<RangeSeekBar>(R.id.rangeSeekBar).rightSeekBar.setIndicatorText("${rightValue.toInt()}楼")
            }

            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
            }

            // Releasing a thumb unselects all presets, which makes filterData switch to the
            // dragged range.
            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                resetBtn()
            }
        })

        floorsView.forEachIndexed { _, view ->
            val block = fun(v: View) {
                onFloorClicked(this@MeetingRoomFloorFilterView, v)
            }
            view.first.setOnClickListener(block);
        }
    }

    /**
     * curSelectEntity survives resetBtn, so this isSelected check is what lets a later drag
     * override an earlier preset.
     */
    private fun isCheckedFloor(): Boolean {
        return curSelectEntity?.let { it.first.isSelected } ?: false
    }

    private fun onFloorClicked(filterView: MeetingRoomFloorFilterView, view: View) {
        // The bar snaps to full span first. Then the clicked view, matched by identity, is
        // selected, stored and highlighted, while every other button is cleared.
        filterView.resetSeekBar()
        filterView.floorsView.forEach {
            if (it.first == view) {
                it.first.isSelected = true
                filterView.curSelectEntity = it
                it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c11))
                it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c1_4dp)
            } else {
                it.first.isSelected = false
                it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c4))
                it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c9_4dp)
            }
        }
    }

    private fun resetBtn() {
        floorsView.forEach {
            it.first.isSelected = false
            it.first.setTextColor(getResColor(com.zendenor.base.room.R.color.c4))
            it.first.setBackgroundResource(com.zendenor.base.room.R.drawable.bg_c9_4dp)
        }
    }

    private fun resetSeekBar() {
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setProgress(
            findViewById<RangeSeekBar>(R.id.rangeSeekBar).minProgress,
            findViewById<RangeSeekBar>(R.id.rangeSeekBar).maxProgress,
        )
    }

    /**
     * Example: with tv3 selected the result is "10", "15" and the button's text. With no preset
     * and thumbs at 3 and 12 it is "3", "12" and "3-12楼".
     */
    override fun filterData(): FilterEntity {
        return if (isCheckedFloor()) {
            FilterEntity(
                floorStart = "${curSelectEntity?.second}",
                floorEnd = "${curSelectEntity?.third}",
                floorDesc = "${curSelectEntity?.first?.text}"
            )
        } else {
            FilterEntity(
                floorStart = "${rangeStartProcess}",
                floorEnd = "${rangeEndProcess}",
                floorDesc = "${rangeStartProcess}-${rangeEndProcess}楼"
            )
        }
    }

    override fun reset() {
        findViewById<RangeSeekBar>(R.id.rangeSeekBar).setProgress(
            findViewById<RangeSeekBar>(R.id.rangeSeekBar).minProgress,
            findViewById<RangeSeekBar>(R.id.rangeSeekBar).maxProgress,
        )
        resetBtn()
    }
}
