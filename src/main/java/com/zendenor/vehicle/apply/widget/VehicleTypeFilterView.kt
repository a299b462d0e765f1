/*
 * Offers vehicle-type options as a single-choice row and turns the pick into type filter data. The
 * constructor inflates the layout and wires each option to one click handler, which remembers the
 * clicked option and restyles every option so only it looks selected; filterData() then writes the
 * type id and label into a FilterEntity, and reset() clears both.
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
import com.zendenor.base.room.widget.TypeFilterData
import com.zendenor.utils.app.getResColor
import com.zendenor.vehicle.apply.R
import kotlinx.android.synthetic.main.vehicle_apply_vehicle_type_filter.view.*

class VehicleTypeFilterView : ConstraintLayout, MeetingBaseFilterView {

    private var selectedPair: Pair<TextView, Int>? = null

    private var filterEntity: FilterEntity? = null

    // Each option: its view and the vehicle type value sent as filter
    private val arrayViews by lazy {
        arrayOf(
            Pair(tv1, 1),
            Pair(tv2, 2),
            Pair(tv3, 3),
        )
    }

    constructor(context: Context, attrs: AttributeSet? = null, filterEntity: FilterEntity? = null) : super(context, attrs) {
        this.filterEntity = filterEntity
        // Must precede the first read of arrayViews, whose lazy block looks up tv1 to tv3 in the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.vehicle_apply_vehicle_type_filter, this)
        arrayViews.forEach {
            it.first.setOnClickListener(::onTypeClicked)
        }
    }

    private fun onTypeClicked(view: View) {
        arrayViews.forEach {
            if (it.first == view) {
                // Re-clicking the chosen option leaves it selected; tapping tv2 stores (tv2, 2).
                selectedPair = it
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
        // A fresh TypeFilterData replaces any earlier one; the int value is sent as a string, so
        // type 2 gives typeId "2", and no selection gives a null id and name.
        val typeFilterData: TypeFilterData = TypeFilterData()
        typeFilterData.typeId = selectedPair?.second?.toString()
        typeFilterData.typeName = selectedPair?.first?.text?.toString()
        filterEntity.vehicleTypeFilterData = typeFilterData
        return filterEntity
    }

    override fun reset() {
        selectedPair = null
        arrayViews.forEach {
            it.first.setTextColor(getResColor(R.color.c4))
            it.first.setBackgroundResource(R.drawable.bg_c9_4dp)
        }
        // Clears data only on an entity supplied at construction.
        filterEntity?.vehicleTypeFilterData = null
    }
}
