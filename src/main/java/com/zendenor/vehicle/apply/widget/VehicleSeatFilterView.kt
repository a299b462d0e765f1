/*
 * Offers seat-count options as a single-choice row and turns the pick into seat filter data. One
 * click handler, wired in the constructor, records the clicked option and restyles all options so
 * only it looks selected; filterData() then copies its count and label into a FilterEntity, and
 * reset() clears both.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.room.widget.MeetingBaseFilterView
import com.zendenor.base.room.widget.SeatFilterData
import com.zendenor.utils.app.getResColor
import com.zendenor.vehicle.apply.R
import kotlinx.android.synthetic.main.vehicle_apply_vehicle_seat_filter.view.*

class VehicleSeatFilterView : ConstraintLayout, MeetingBaseFilterView {

    // Chosen option, or null when none; filterData() reads it and reset() clears it.
    private var selectedTriple: Triple<TextView, Int, Int>? = null

    private var filterEntity: FilterEntity? = null

    // Each option: its view, the seat count sent as filter value, and the seat count shown
    private val arrayViews by lazy {
        arrayOf(
            Triple(tv1, 2, 2),
            Triple(tv2, 4, 4),
            Triple(tv3, 5, 5),
            Triple(tv4, 6, 6),
            Triple(tv5, 7, 7),
            Triple(tv6, 70, 70)
        )
    }

    constructor(context: Context, attrs: AttributeSet? = null, filterEntity: FilterEntity? = null) : super(context, attrs) {
        this.filterEntity = filterEntity
        // Must run before arrayViews is first read, since its lazy block finds tv1 to tv6 among
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.vehicle_apply_vehicle_seat_filter, this)
        arrayViews.forEach {
            it.first.setOnClickListener(::onSeatClicked)
        }
    }

    private fun onSeatClicked(view: View) {
        arrayViews.forEach {
            // Clicking the chosen option again keeps it selected; tapping tv3 stores (tv3, 5, 5),
            // so seatCount becomes 5.
            if (it.first == view) {
                selectedTriple = it
                it.first.setTextColor(getResColor(R.color.c11))
                it.first.setBackgroundResource(R.drawable.bg_c1_4dp)
            } else {
                it.first.setTextColor(getResColor(R.color.c4))
                it.first.setBackgroundResource(R.drawable.bg_c9_4dp)
            }
        }
    }

    override fun filterData(): FilterEntity {
        val filterEntity: FilterEntity = filterEntity ?: FilterEntity()
        // Any existing seat object is reused and updated in place; with no selection both its
        // fields become null, and the label comes from the option's displayed text.
        val seatFilterData: SeatFilterData = filterEntity.vehicleSeatFilterData ?: SeatFilterData()
        seatFilterData.seatCount = selectedTriple?.second
        seatFilterData.seatName = selectedTriple?.first?.text?.toString()
        filterEntity.vehicleSeatFilterData = seatFilterData
        return filterEntity
    }

    override fun reset() {
        selectedTriple = null
        arrayViews.forEach {
            it.first.setTextColor(getResColor(R.color.c4))
            it.first.setBackgroundResource(R.drawable.bg_c9_4dp)
        }
        // Only an entity given at construction is cleared here; one built by filterData() is not
        // kept by this view.
        filterEntity?.vehicleSeatFilterData = null
    }
}
