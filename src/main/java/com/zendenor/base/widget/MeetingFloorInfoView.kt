/*
 * Shows a horizontal row of headcount, area and floor labels inflated from a layout, hiding any
 * label whose value is missing.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.app.getResString

class MeetingFloorInfoView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val viewCache = mutableMapOf<Int, View>()

    init {
        orientation = HORIZONTAL
        // Inflates into this view itself, so bind can find the label ids by searching this view.
        inflate(context, R.layout.meeting_floor_info_view, this)
    }

    /**
     * Each value gets its unit suffix: 人, the square-meter string resource or 层. A null or empty
     * value hides its TextView, and because the defaults are "", omitted arguments are hidden. The
     * casts expect these ids to be TextViews in the inflated layout.
     */
    fun bind(
        num: String? = "",
        area: String? = "",
        floor: String? = ""
    ) {
        (findCachedViewById(R.id.tvNum) as TextView).text = "${num}人"
        (findCachedViewById(R.id.tvArea) as TextView).text = "$area${getResString(R.string.unit_square_meter)}"
        (findCachedViewById(R.id.tvLayer) as TextView).text = "${floor}层"

        (findCachedViewById(R.id.tvNum) as TextView).visibility =
            if (num.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.tvArea) as TextView).visibility =
            if (area.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.tvLayer) as TextView).visibility =
            if (floor.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Remembers found views by id; ids that aren't found are searched again on each call. Call
     * clearViewCache if the children are replaced.
     */
    fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
